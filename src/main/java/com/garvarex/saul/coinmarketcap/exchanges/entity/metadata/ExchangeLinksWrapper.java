/*
 * Holds the link lists of one exchange (blog, chat, fee, twitter and website URLs) as filled in by
 * ExchangeLinksDeserializer. Any list can be null, which the deserializer sets when the source
 * array is empty, so callers check for null rather than for an empty list.
 */
package com.garvarex.saul.coinmarketcap.exchanges.entity.metadata;

import java.util.ArrayList;

public class ExchangeLinksWrapper {
  private ArrayList<String> blog;
  private ArrayList<String> chat;
  private ArrayList<String> fees;
  private ArrayList<String> twitter;
  private ArrayList<String> website;

  public ArrayList<String> getBlog() {
    return blog;
  }

  public ArrayList<String> getChat() {
    return chat;
  }

  public ArrayList<String> getFees() {
    return fees;
  }

  public ArrayList<String> getTwitter() {
    return twitter;
  }

  public ArrayList<String> getWebsite() {
    return website;
  }

  public void setBlog(ArrayList<String> blog) {
    this.blog = blog;
  }

  public void setChat(ArrayList<String> chat) {
    this.chat = chat;
  }

  public void setFees(ArrayList<String> fees) {
    this.fees = fees;
  }

  public void setTwitter(ArrayList<String> twitter) {
    this.twitter = twitter;
  }

  public void setWebsite(ArrayList<String> website) {
    this.website = website;
  }
}
