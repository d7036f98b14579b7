/*
 * Forms a tree of named nodes whose children are kept sorted by name.
 */
package com.welvirio.monitoring.siphon;

import java.util.Map;
import java.util.TreeMap;

public class ResultSet {

  String name;
  Map<String, ResultSet> children;

  public ResultSet() {
    this(null);
  }

  public ResultSet(String name) {
    this.name = name;
    children = new TreeMap<String, ResultSet>();
  }

  /**
   * A child reusing a name replaces the earlier child; a null name throws, as TreeMap rejects null
   * keys.
   */
  public void addChild(ResultSet child) {
    children.put(child.name, child);
  }

  public Map<String, ResultSet> getChildren() {
    return children;
  }

  public String getName() {
    return name;
  }
}
