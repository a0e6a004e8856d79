/*
 * Asks the system LocationManager whether the GPS and network providers exist on the device and
 * whether each is switched on. The DisabledIfExist methods combine both checks, so a device that
 * lacks a provider is not reported as having it turned off.
 */
package org.nordatra.app.geo;

import android.content.Context;
import android.location.LocationManager;

public class GeoUtils
{
	public static boolean isGPSLocationEnabled(Context context)
	{
		LocationManager locationManager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
		// Checking the provider list first means isProviderEnabled is asked only about providers
		// the device has. Any exception it throws is swallowed, and the method falls through to
		// false.
		if(locationManager!=null && locationManager.getAllProviders().contains(LocationManager.GPS_PROVIDER))
		{
			try
			{
				return locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER);
			}
			catch(Exception e)
			{
			}
		}
		return false;
	}

	public static boolean isNetworkLocationEnabled(Context context)
	{
		LocationManager locationManager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
		if(locationManager!=null && locationManager.getAllProviders().contains(LocationManager.NETWORK_PROVIDER))
		{
			try
			{
				return locationManager.isProviderEnabled(LocationManager.NETWORK_PROVIDER);
			}
			catch(Exception e)
			{
			}
		}
		return false;
	}

	public static boolean isGPSLocationDisabledIfExist(Context context)
	{
		// Example: no GPS provider gives false, GPS present but off gives true, and GPS present
		// and on gives false.
		return hasGPSProvider(context) && !isGPSLocationEnabled(context);
	}

	public static boolean isNetworkLocationDisabledIfExist(Context context)
	{
		return hasNetworkProvider(context) && !isNetworkLocationEnabled(context);
	}

	public static boolean hasGPSProvider(Context context)
	{
		return ((LocationManager) context.getSystemService(Context.LOCATION_SERVICE)).getAllProviders().contains(LocationManager.GPS_PROVIDER);
	}

	public static boolean hasNetworkProvider(Context context)
	{
		return ((LocationManager) context.getSystemService(Context.LOCATION_SERVICE)).getAllProviders().contains(LocationManager.NETWORK_PROVIDER);
	}

}
