/*
 * Static holder for the MQLClientSide log, which redirection writes to MQLClientSide.log in the
 * given directory.
 */
package com.lanvebex.derived_object.logger;

public final class MQLClientSide {
  private static final Log log = new Log("MQLClientSide");

  public static void redirectLogging(final String dir) {
    log.redirectLogging(dir);
  }
}
