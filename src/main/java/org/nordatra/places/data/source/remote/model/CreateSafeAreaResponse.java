/*
 * Models the reply to a safe-area creation request: ApiResponse5 receives the JSON map, unknown
 * properties are ignored, and handleResult never reads the raw result, returning a new empty
 * Result every time, so no payload field is kept.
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
public class CreateSafeAreaResponse extends ApiResponse5<CreateSafeAreaResponse.Result> implements Serializable {

  @JsonCreator
  public CreateSafeAreaResponse(Map<String, Object> jsonMap) {
    super(jsonMap);
  }

  @Override
  protected Result handleResult(Object rawResult) {
    return new Result();
  }

  @JsonIgnoreProperties(ignoreUnknown = true)
  public static class Result implements Serializable {

  }
}
