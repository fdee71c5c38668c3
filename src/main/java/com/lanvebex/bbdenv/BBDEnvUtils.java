/*
 * Locates the BBD environment file through a properties resource on the classpath, defines the
 * checked exception used across the environment code, and offers a command-line entry that builds
 * an Env from explicit values and saves it.
 */
package com.lanvebex.bbdenv;

import java.io.IOException;
import java.net.URISyntaxException;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.Optional;

public class BBDEnvUtils {
  private static final String BBD_ENV_PROPERTY_NAME = "SDSO.BBDEnv";
  private static final String BBD_ENV_PROPERTY_FILE = "SDSOWAR.properties";

  /**
   * Finds SDSOWAR.properties through the class loader and returns what follows "SDSO.BBDEnv=" on
   * the first line that starts with that name, e.g. SDSO.BBDEnv=/opt/env.properties gives
   * /opt/env.properties. It throws IOException when no line matches or when the resource URL
   * cannot be converted to a URI.
   */
  public static String getPathFromPropertiesFileInClasspath() throws IOException {
    try {
      for (final String line : Files
              .readAllLines(Paths.get(BBDEnvUtils.class.getClassLoader().getResource(BBD_ENV_PROPERTY_FILE).toURI()))) {
        if (line.startsWith(BBD_ENV_PROPERTY_NAME)) {
          return line.replace(BBD_ENV_PROPERTY_NAME + "=", "");
        }
      }
    } catch (URISyntaxException e) {
    }
    throw new IOException("Invalid property file !");
  }

  public static class BBDEnvException extends Exception {
    private static final long serialVersionUID = 4064904418519009606L;

    public BBDEnvException(final Exception cause) {
      super(cause);
    }

    public BBDEnvException(String msg) {
      super(msg);
    }

  }

  /**
   * Takes exactly six arguments, and only the password, args[4], is not echoed. Building the Env
   * also validates it, and a failure there propagates, while a save failure is only printed. Any
   * other count exits with -1.
   */
  public static void main(final String[] args) throws BBDEnvException {
    switch (args.length) {
      case 6:
        System.out.println("BBDENV_PATH: " + args[0]);
        System.out.println("STATUSLIST_PATH: " + args[1]);
        System.out.println("TASKLIST_PATH: " + args[2]);
        System.out.println("USER: " + args[3]);
        System.out.println("LOGDIR: " + args[5]);
        final BBD.Env env = new BBD.Env(args[1], args[2], args[3], args[4], Optional.of(args[5]));
        try {
          BBD.save(env, args[0]);
        } catch (BBDEnvException e) {
          System.out.println("Cannot save BBDEnv: " + e.getMessage());
        }
        return;
      default:
        System.err.println("Usage :");
        System.err.println(BBDEnvUtils.class.getName()
                + " BBDENV_PATH STATUSLIST_PATH TASKLIST_PATH USER PASSWORD LOGDIR to init a BBDEnv with these values");
        System.exit(-1);
        return;
    }
  }
}
