/*
 * Gson deserializer that builds an ExchangeLinksWrapper from a metadata response. It first binds
 * the whole JSON with a plain Gson, then walks data, then the exchange id, then urls, and replaces
 * each link list. The id must be given at construction because it is the key under data, and every
 * step of that path must exist or the lookups throw.
 */
package com.garvarex.saul.coinmarketcap.exchanges.entity.metadata;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonDeserializationContext;
import com.google.gson.JsonDeserializer;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.lang.reflect.Type;
import java.util.ArrayList;

public class ExchangeLinksDeserializer implements JsonDeserializer<ExchangeLinksWrapper> {

  String id;

  public ExchangeLinksDeserializer(String id) {
    this.id = id;
  }

  /**
   * Returns null rather than an empty list for an empty array; the field must exist in urls,
   * because getAsJsonArray gives null for an absent key and size() then throws.
   */
  private ArrayList<String> deserializeLinks(JsonObject urls, String fieldName) {
    JsonArray mArray = urls.getAsJsonArray(fieldName);
    if (mArray.size() == 0) {
      return null;
    }
    ArrayList<String> array = new ArrayList<>();
    for (int j = 0; j < mArray.size(); j++) {
      array.add(mArray.get(j).getAsString());
    }
    return array;
  }

  @Override public ExchangeLinksWrapper deserialize(JsonElement json, Type typeOfT,
                                                    JsonDeserializationContext context) {
    // A new Gson is used instead of the context because asking the context for this same type
    // would call this deserializer again.
    ExchangeLinksWrapper wrapper = new Gson().fromJson(json , ExchangeLinksWrapper.class);
    JsonObject object = json.getAsJsonObject();
    JsonObject metadata = object.getAsJsonObject("data");
    JsonObject exchange = metadata.getAsJsonObject(id);
    JsonObject urls = exchange.getAsJsonObject("urls");
    wrapper.setWebsite(deserializeLinks(urls , "website"));
    wrapper.setTwitter(deserializeLinks(urls , "twitter"));
    wrapper.setBlog(deserializeLinks(urls , "blog"));
    wrapper.setChat(deserializeLinks(urls , "chat"));
    // The JSON key is fee while the wrapper property is fees.
    wrapper.setFees(deserializeLinks(urls , "fee"));
    return wrapper;
  }
}
