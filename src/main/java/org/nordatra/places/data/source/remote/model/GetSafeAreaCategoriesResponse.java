/*
 * Parses the reply that lists safe-area categories. ApiResponse5 receives the JSON map and calls
 * back into handleResult, which turns the raw result into a Categories holder. A map result gives
 * one Category per entry with a non-null value and an integer key; any other result gives an empty
 * list, never an exception.
 */
package org.nordatra.places.data.source.remote.model;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonInclude;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Map;

import unnamed.ApiResponse5;

import com.fasterxml.jackson.annotation.JsonCreator;
import unnamed.Logger;

@JsonIgnoreProperties(ignoreUnknown = true)
@JsonInclude(JsonInclude.Include.NON_EMPTY)
public class GetSafeAreaCategoriesResponse extends ApiResponse5<GetSafeAreaCategoriesResponse.Categories> implements Serializable {

  @JsonCreator
  public GetSafeAreaCategoriesResponse(Map<String, Object> jsonMap) {
    super(jsonMap);
  }

  // The result maps category ids (as strings) to category names
  @Override
  protected Categories handleResult(Object rawResult) {
    // Categories are added straight into the holder's list, so whatever was parsed before a
    // failure is still returned.
    Categories categories = new Categories();
    ArrayList<Category> zones = categories.zones;
    try {
      if (rawResult instanceof Map) {
        for (Object key : ((Map)rawResult).keySet()) {
          Object obj = ((Map) rawResult).get(key);
          if (obj == null) continue;
          String value = obj.toString();
          try {
            // A key "3" with value "Home" gives Category(3, "Home"); a key "x" throws
            // NumberFormatException, which is logged and only that entry skipped. Non-string
            // values are kept through toString, so a value 7 becomes "7".
            int id = Integer.parseInt(key.toString());
            zones.add(new Category(id, value));
          } catch (Exception ex) {
            Logger.log(ex);
          }
        }
      }
    } catch (Throwable th) {
      Logger.log(th);
    }
    return categories;
  }

  public static class Category {
    public int id;
    public String name;

    private Category(int id, String name) {
      this.id = id;
      this.name = name;
    }
  }

  @JsonIgnoreProperties(ignoreUnknown = true)
  public static class Categories implements Serializable {
    public ArrayList<Category> zones = new ArrayList<>();
  }
}
