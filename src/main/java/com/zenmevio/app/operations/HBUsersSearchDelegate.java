/*
 * Receives the users array taken from a successful search response.
 */
package com.zenmevio.app.operations;

import org.json.JSONArray;

public interface HBUsersSearchDelegate {
  void setUsersSearchResponse(JSONArray users);
}
