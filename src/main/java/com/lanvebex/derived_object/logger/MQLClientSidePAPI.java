/*
 * Static holder for the MQLClientSidePAPI log, which redirection writes to MQLClientSidePAPI.log
 * in the given directory.
 */
package com.lanvebex.derived_object.logger;

public final class MQLClientSidePAPI {
  private static final Log log = new Log("MQLClientSidePAPI");

  public static void redirectLogging(final String dir) {
    log.redirectLogging(dir);
  }
}
