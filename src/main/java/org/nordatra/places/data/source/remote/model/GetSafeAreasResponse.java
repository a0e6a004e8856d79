/*
 * Parses the safe-area list reply. handleResult reads the raw result as a map, ignores its keys,
 * and converts each value into a Zone with a Jackson ObjectMapper, gathering them into a Zones
 * holder. Errors are logged rather than thrown, so callers always get a Zones object.
 */
package org.nordatra.places.data.source.remote.model;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonInclude;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import unnamed.ApiResponse5;

import com.fasterxml.jackson.annotation.JsonCreator;
import com.fasterxml.jackson.annotation.JsonProperty;
import unnamed.Logger;
import com.fasterxml.jackson.databind.ObjectMapper;

@JsonIgnoreProperties(ignoreUnknown = true)
@JsonInclude(JsonInclude.Include.NON_EMPTY)
public class GetSafeAreasResponse extends ApiResponse5<GetSafeAreasResponse.Zones> implements Serializable {

  @JsonCreator
  public GetSafeAreasResponse(Map<String, Object> jsonMap) {
    super(jsonMap);
  }

  @Override
  protected Zones handleResult(Object rawResult) {
    ArrayList<Zone> list = new ArrayList<Zone>();
    Zones zones = new Zones();
    // The list is attached before parsing, so a failure part-way still returns the zones converted
    // so far, and a non-map result returns an empty list.
    zones.zones = list;
    try {
      ObjectMapper mapper = new ObjectMapper();
      if (rawResult instanceof Map) {
        for (Object key : ((Map) rawResult).keySet()) {
          try {
            // convertValue throws IllegalArgumentException when a value cannot become a Zone, for
            // example a string where an object is expected; that entry is logged and the loop
            // continues with the next key.
            Zone zone = mapper.convertValue(((Map) rawResult).get(key), Zone.class);
            list.add(zone);
          } catch (IllegalArgumentException e) {
            Logger.log(e);
          }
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
  /**
   * Each field is bound by its Java name, so the JSON keys must read isNotify, nameCategory and
   * iconCategory exactly; unknown keys are ignored and absent numeric keys leave the field at 0.
   */
  @JsonIgnoreProperties(ignoreUnknown = true)
  public static class Zone {
    @JsonProperty
    public long id;

    @JsonProperty
    public String child;

    @JsonProperty
    public double latitude;

    @JsonProperty
    public double longitude;

    @JsonProperty
    public int radius;

    @JsonProperty
    public String name;

    @JsonProperty
    public String address;

    @JsonProperty
    public int isNotify;

    @JsonProperty
    public int category;

    @JsonProperty
    public String nameCategory;

    @JsonProperty
    public String iconCategory;

    @JsonProperty
    public int type;
  }
}
