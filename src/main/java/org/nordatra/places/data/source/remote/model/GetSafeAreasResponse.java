package org.nordatra.places.data.source.remote.model;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonInclude;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.nordatra.network.Response;

import unnamed.Creator;
import unnamed.Field;
import unnamed.Logger;
import unnamed.kt8;

@JsonIgnoreProperties(ignoreUnknown = true)
@JsonInclude(JsonInclude.Include.NON_EMPTY)
public class GetSafeAreasResponse extends Response<GetSafeAreasResponse.Zones> implements Serializable {

  @Creator
  public GetSafeAreasResponse(Map<String, Object> jsonMap) {
    super(jsonMap);
  }

  @Override
  protected Zones handleResult(Object rawResult) {
    // The list is set before parsing, so zones is never null even when the result is not a Map.
    ArrayList<Zone> list = new ArrayList<Zone>();
    Zones zones = new Zones();
    zones.zones = list;
    try {
      kt8 mapper = new kt8();
      if (rawResult instanceof Map) {
        // Keys are ignored. Each value is converted on its own into a Zone.
        for (Object key : ((Map) rawResult).keySet()) {
          Zone zone = mapper.u(((Map) rawResult).get(key), Zone.class);
          list.add(zone);
        }
      }
    } catch (Throwable th) {
      Logger.log(th);
    }
    return zones;
  }

  @JsonIgnoreProperties(ignoreUnknown = true)
  public static class Zones implements Serializable {
    public List<Zone> zones;
  }
  @JsonIgnoreProperties(ignoreUnknown = true)
  public static class Zone {
    @Field
    public long id;

    @Field
    public String child;

    @Field
    public double latitude;

    @Field
    public double longitude;

    @Field
    public int radius;

    @Field
    public String name;

    @Field
    public String address;

    @Field
    public int isNotify;

    @Field
    public int category;

    @Field
    public String nameCategory;

    @Field
    public String iconCategory;

    @Field
    public int type;
  }
}
