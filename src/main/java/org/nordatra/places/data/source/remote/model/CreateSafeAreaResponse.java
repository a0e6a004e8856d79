package org.nordatra.places.data.source.remote.model;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonInclude;

import java.io.Serializable;
import java.util.Map;

import org.nordatra.network.Response;

import unnamed.Creator;

/**
 * Unknown JSON fields are ignored.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
@JsonInclude(JsonInclude.Include.NON_EMPTY)
public class CreateSafeAreaResponse extends Response<CreateSafeAreaResponse.Result> implements Serializable {

  @Creator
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
