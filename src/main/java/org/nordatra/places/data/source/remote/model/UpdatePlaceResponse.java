/*
 * Models the reply to a place update: the JSON map goes to ApiResponse5, unknown properties are
 * ignored, and handleResult discards the raw result and returns a new empty Result each call,
 * keeping no payload data.
 */
package org.nordatra.places.data.source.remote.model;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonInclude;

import java.io.Serializable;
import java.util.Map;

import unnamed.ApiResponse5;

import com.fasterxml.jackson.annotation.JsonCreator;

@JsonIgnoreProperties(ignoreUnknown = true)
@JsonInclude(JsonInclude.Include.NON_EMPTY)
public class UpdatePlaceResponse extends ApiResponse5<UpdatePlaceResponse.Result> implements Serializable {

  @JsonCreator
  public UpdatePlaceResponse(Map<String, Object> jsonMap) {
    super(jsonMap);
  }

  @Override
  protected Result handleResult(Object rawResult) {
    return new Result();
  }

  @JsonIgnoreProperties(ignoreUnknown = true)
  public static class Result {
  }
}
