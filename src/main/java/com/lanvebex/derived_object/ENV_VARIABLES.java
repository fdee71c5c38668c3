/*
 * Each flag is read once at class initialization, and an unset variable or any value other than
 * case-insensitive "true" gives false.
 */
package com.lanvebex.derived_object;

/** Switches read from the environment variable of the same name ("true" enables). */
public enum ENV_VARIABLES {
  EXPERIMENTAL_DOWNLOAD_CONSO;

  public final boolean isEnabled;

  ENV_VARIABLES() {
    isEnabled = Boolean.parseBoolean(System.getenv(name()));
  }
}
