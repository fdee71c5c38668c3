/*
 * Static holder for the MQLClientSideStatusList log, which redirection writes to
 * MQLClientSideStatusList.log in the given directory.
 */
package com.lanvebex.derived_object.logger;

public final class MQLClientSideStatusList {
  private static final Log log = new Log("MQLClientSideStatusList");

  public static void redirectLogging(final String dir) {
    log.redirectLogging(dir);
  }
}
