/*
 * Parses "lat,lng" text into a LocationData and falls back to LocationData.DEFAULT.
 */
package org.nordatra.app.geo;

import org.nordatra.family.parent.trash.LocationData;

import timber.log.Timber;

public class LocationUtils
{
	public static LocationData parseFromString(String location)
	{
		String[] split = location.split(",");

		if(split.length > 1)
		{
			double lat = 0;
			double lng = 0;

			try
			{
				lat = Double.parseDouble(split[0]);
				lng = Double.parseDouble(split[1]);
			}
			catch(NumberFormatException nfe)
			{
				Timber.e(nfe);
			}

			// A zero in either coordinate, whether parsed or left over after a
			// NumberFormatException, gives DEFAULT. For example, "55.7,37.6" gives
			// LocationData(55.7, 37.6, 0), while "55.7" and "0,37.6" give DEFAULT.
			if(lat != 0 && lng != 0)
			{
				return new LocationData(lat, lng, 0);
			}
		}

		return LocationData.DEFAULT;
	}
}
