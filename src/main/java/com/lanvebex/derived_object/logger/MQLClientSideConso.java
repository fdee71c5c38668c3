/*
 * Static holder for the MQLClientSideConso log, which redirection writes to MQLClientSideConso.log
 * in the given directory.
 */
package com.lanvebex.derived_object.logger;

public final class MQLClientSideConso {
  private static final Log log = new Log("MQLClientSideConso");

  public static void redirectLogging(final String dir) {
    log.redirectLogging(dir);
  }
}
