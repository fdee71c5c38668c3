/*
 * Holds a BBD environment as a Properties map of typed keys, loaded from or saved to a properties
 * file or built from explicit arguments. Both Env constructors follow the same order: copy the
 * class-wide defaults, overlay the file or argument values, point the client-side loggers at the
 * MQL log directory, validate every declared key, then build the FCS-side configuration once.
 * Typed getters parse the stored strings on each call. The password is kept only in the shuffled
 * Base64 form produced by LolEncryptPwd and is unshuffled on demand.
 */
package com.lanvebex.bbdenv;

import com.lanvebex.derived_object.ENV_VARIABLES;
import com.lanvebex.derived_object.FCSParamsV2;
import com.lanvebex.derived_object.logger.Log;
import com.lanvebex.derived_object.logger.MQLClientSide;
import com.lanvebex.derived_object.logger.MQLClientSideBBDEnv;
import com.lanvebex.derived_object.logger.MQLClientSideConso;
import com.lanvebex.derived_object.logger.MQLClientSidePAPI;
import com.lanvebex.derived_object.logger.MQLClientSideSemX;
import com.lanvebex.derived_object.logger.MQLClientSideStatusList;
import com.lanvebex.derived_object.logger.MQLClientSideTaskList;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.Optional;
import java.util.Properties;

public final class BBD {
  /**
   * Wraps the IOException from a missing or unreadable file into BBDEnvException; validation
   * failures already arrive as BBDEnvException, while unchecked parse errors from numeric
   * properties propagate unwrapped.
   */
  public static Env load(final String path) throws BBDEnvUtils.BBDEnvException {
    try {
      return new Env(path);
    } catch (IOException e) {
      throw new BBDEnvUtils.BBDEnvException(e);
    }
  }

  public static void save(final BBD.Env env, final String path) throws BBDEnvUtils.BBDEnvException {
    // Files.newOutputStream creates or truncates the file, so every key in the map is written
    // back, including defaults the source file never listed, and the old file's layout and
    // comments are lost; the password is written in its shuffled form.
    try (final OutputStream writer = Files.newOutputStream(Paths.get(path))) {
      env.props.store(writer, "");
    } catch (IOException e) {
      throw new BBDEnvUtils.BBDEnvException(e);
    }
  }

  /**
   * Once a constructor returns, check() has confirmed that every declared property is present and
   * parses as its type; afterwards only the password can be changed from outside.
   */
  public static final class Env {
    private final Properties props;
    /**
     * Built once at the end of each constructor from the property values at that moment; later
     * password updates do not touch it.
     */
    private final FCSParamsV2.GlobalConfigForFCSSide fcsSideConf;

    public static final int DEFAULT_MAX_THREADS_IN_EACH_POOL = 10;
    public static final int DEFAULT_MAX_THREADS_REMOTE_EXEC_SAME_LOCATION = 8;

    /**
     * Each constant ties a file key to the type its getter must use and to a default; a null
     * default means there is no fallback, so the key must come from the file or the constructor
     * arguments or check() rejects it.
     */
    public static enum Props {
      STATUSLIST_PATH("statuslistPath", PropTypes.String, null),
      TASKLIST_PATH("tasklistPath", PropTypes.String, null),
      USER("user", PropTypes.String, null),
      PASSWORD("password", PropTypes.String, null),
      MQL_LOGS_PATH("MQLSidelogs", PropTypes.String, Log.getDefaultCrossPlatformOutputDirectory(false)),
      FCS_LOGS_PATH("FCSSidelogs", PropTypes.String, Log.getDefaultCrossPlatformOutputDirectory(true)),
      MAX_THREADS_IN_EACH_POOL("maxThreadsInEachPool", PropTypes.Integer, DEFAULT_MAX_THREADS_IN_EACH_POOL),
      MAX_THREADS_REMOTE_EXEC_SAME_LOCATION("maxThreadsRemoteExecSameLocation", PropTypes.Integer, DEFAULT_MAX_THREADS_REMOTE_EXEC_SAME_LOCATION),
      OCTREE_DEPTH("octreeDepth", PropTypes.Integer, 6),
      OCTREE_PRECISION("octreePrecision", PropTypes.Double, 10.),
      THB_XSIZE("thbXSize", PropTypes.Integer, 144),
      THB_YSIZE("thbYSize", PropTypes.Integer, 108),
      NAVREP_SAG("simplifiedCGRDecimation", PropTypes.Double, 0.0),
      IS_AUTO_PRECISION("isAutoOctreePrecision", PropTypes.Boolean, true);

      public static enum PropTypes {
        Boolean, Integer, Double, String
      }

      public final String key;
      public final PropTypes type;
      public final Object def;

      Props(final String key, final PropTypes type, final Object def) {
        this.key = key;
        this.type = type;
        this.def = def;
      }
    }

    /**
     * Filled once by the static initializer below and copied into each new Env; keys with a null
     * default are absent from it.
     */
    public static final Properties defaults = new Properties();

    static {
      for (final Props p : Props.values()) {
        if (p.def != null) {
          // Values go through the same typed setters used elsewhere, so they are stored in the
          // exact text the getters parse back, e.g. octreePrecision 10. becomes "10.0" and
          // thbXSize 144 becomes "144".
          switch (p.type) {
            case Boolean:
              setBoolProp(defaults, p, (boolean)p.def);
              break;
            case Double:
              setDoubleProp(defaults, p, (double)p.def);
              break;
            case Integer:
              setIntProp(defaults, p, (int)p.def);
              break;
            case String:
              setStrProp(defaults, p, (String)p.def);
              break;
          }
        }
      }
    }

    /**
     * Must run before the file or the arguments are applied, so that their values overwrite these
     * copies rather than the reverse.
     */
    private void setDefaults() {
      for (final String key : defaults.stringPropertyNames()) {
        props.setProperty(key, defaults.getProperty(key));
      }
    }

    /**
     * Called before check() in both constructors, so the load report that check() writes through
     * MQLClientSideBBDEnv comes after that logger has received the configured MQL_LOGS_PATH.
     */
    private void redirectLogging() throws BBDEnvUtils.BBDEnvException {
      MQLClientSide.redirectLogging(getStrProp(Props.MQL_LOGS_PATH));
      MQLClientSideStatusList.redirectLogging(getStrProp(Props.MQL_LOGS_PATH));
      MQLClientSideTaskList.redirectLogging(getStrProp(Props.MQL_LOGS_PATH));
      MQLClientSideBBDEnv.redirectLogging(getStrProp(Props.MQL_LOGS_PATH));
      MQLClientSideSemX.redirectLogging(getStrProp(Props.MQL_LOGS_PATH));
      MQLClientSidePAPI.redirectLogging(getStrProp(Props.MQL_LOGS_PATH));
      if(ENV_VARIABLES.EXPERIMENTAL_DOWNLOAD_CONSO.isEnabled)
      {
        MQLClientSideConso.redirectLogging(getStrProp(Props.MQL_LOGS_PATH));
      }
    }

    /**
     * Only called after check() has parsed every property, so the getters here read values already
     * known to parse.
     */
    private FCSParamsV2.GlobalConfigForFCSSide initGlobalFCSSideConf()
            throws NumberFormatException, BBDEnvUtils.BBDEnvException {
      return new FCSParamsV2.GlobalConfigForFCSSide(getIntProp(Props.OCTREE_DEPTH),
              getDoubleProp(Props.OCTREE_PRECISION), getIntProp(Props.THB_XSIZE), getIntProp(Props.THB_YSIZE),
              getDoubleProp(Props.NAVREP_SAG), 4, getBoolProp(Props.IS_AUTO_PRECISION));
    }

    /**
     * Reads every key through the getter matching its declared type, so a value that does not
     * parse as a number fails here with NumberFormatException. Numeric and boolean keys all have
     * defaults, and Boolean.valueOf never returns null, so in practice the null test catches
     * String keys without a default, such as user or password.
     */
    private void check() throws BBDEnvUtils.BBDEnvException {
      MQLClientSideBBDEnv.log.logger
              .info("\n********************* BBDEnv load starts... *********************\n");

      for (final Props key : Props.values()) {
        Object valueProperty = null;
        switch (key.type) {
          case Boolean:
            valueProperty = getBoolProp(key);
            break;
          case Double:
            valueProperty = getDoubleProp(key);
            break;
          case Integer:
            valueProperty = getIntProp(key);
            break;
          case String:
            valueProperty = getStrProp(key);
            break;
        }
        if (valueProperty == null) {
          throw new BBDEnvUtils.BBDEnvException("Null required property : " + key.key + " !");
        }
        // A file giving octreeDepth=6 yields Integer 6, which equals the default 6 and logs true;
        // keys with a null default always log false.
        boolean isDefault = valueProperty.equals(key.def);
        MQLClientSideBBDEnv.log.logger.info("Processing property {} OK - value {}, is default {}.",
                key, valueProperty, isDefault);
      }

      MQLClientSideBBDEnv.log.logger
              .info("\n********************* BBDEnv successfully loaded. *********************\n");
    }

    /**
     * Private, so outside callers go through BBD.load. Values in the file replace the copied
     * defaults key by key, and keys absent from the file keep their default. The password is taken
     * as stored, already shuffled, and is not shuffled again.
     */
    private Env(final String path) throws IOException, BBDEnvUtils.BBDEnvException {
      props = new Properties();

      setDefaults();

      try (final InputStream in = Files.newInputStream(Paths.get(path))) {
        props.load(in);
      }

      redirectLogging();
      check();
      fcsSideConf = initGlobalFCSSideConf();
    }

    /**
     * Builds an environment without a file. The clear password is shuffled by setPwd before it is
     * stored, which matches what load reads back from a saved file. With an empty Optional the log
     * directory keeps its default.
     */
    public Env(final String statusPath, final String taskPath, final String user,
            final String password, final Optional<String> optionalLogDir)
            throws BBDEnvUtils.BBDEnvException {
      props = new Properties();

      setDefaults();

      setStrProp(props, Props.STATUSLIST_PATH, statusPath);
      setStrProp(props, Props.TASKLIST_PATH, taskPath);
      setStrProp(props, Props.USER, user);
      if (optionalLogDir.isPresent()) {
        setStrProp(props, Props.MQL_LOGS_PATH, optionalLogDir.get());
      }
      setPwd(password);

      redirectLogging();
      check();
      fcsSideConf = initGlobalFCSSideConf();
    }

    /**
     * Boolean.valueOf yields true only for "true" in any letter case, so any other text, misspelt
     * or not, reads as false.
     */
    public boolean getBoolProp(final Props p) throws BBDEnvUtils.BBDEnvException {
      if (p.type != Props.PropTypes.Boolean) {
        throw new BBDEnvUtils.BBDEnvException("Invalid prop type !");
      }
      return Boolean.valueOf(props.getProperty(p.key));
    }

    /**
     * Asking for a key declared with another type throws BBDEnvException, e.g.
     * getIntProp(Props.USER); a non-numeric stored value such as "abc" throws
     * NumberFormatException instead.
     */
    public int getIntProp(final Props p) throws BBDEnvUtils.BBDEnvException {
      if (p.type != Props.PropTypes.Integer) {
        throw new BBDEnvUtils.BBDEnvException("Invalid prop type !");
      }
      return Integer.valueOf(props.getProperty(p.key));
    }

    public double getDoubleProp(final Props p) throws BBDEnvUtils.BBDEnvException {
      if (p.type != Props.PropTypes.Double) {
        throw new BBDEnvUtils.BBDEnvException("Invalid prop type !");
      }
      return Double.valueOf(props.getProperty(p.key));
    }

    /**
     * Returns null when the key is absent; check() turns that into a BBDEnvException during
     * construction.
     */
    public String getStrProp(final Props p) throws BBDEnvUtils.BBDEnvException {
      if (p.type != Props.PropTypes.String) {
        throw new BBDEnvUtils.BBDEnvException("Invalid prop type !");
      }
      return props.getProperty(p.key);
    }

    /**
     * Static so the static initializer can fill the defaults with them before any Env exists.
     */
    private static void setBoolProp(final Properties props, final Props p, final boolean value) {
      props.setProperty(p.key, Boolean.toString(value));
    }

    private static void setIntProp(final Properties props, final Props p, final int value) {
      props.setProperty(p.key, Integer.toString(value));
    }

    private static void setDoubleProp(final Properties props, final Props p, final double value) {
      props.setProperty(p.key, Double.toString(value));
    }

    private static void setStrProp(final Properties props, final Props p, final String value) {
      props.setProperty(p.key, value);
    }

    /**
     * Prints the whole map, with the password in its shuffled Base64 form; BBDMain prints this
     * after a successful load.
     */
    @Override
    public String toString() {
      return props.toString();
    }

    /**
     * The change stays in memory until the caller passes this Env to BBD.save.
     */
    public void updatePwd(final String pwd) throws BBDEnvUtils.BBDEnvException {
      if (pwd == null) {
        throw new BBDEnvUtils.BBDEnvException("Invalid password : null !");
      }
      setPwd(pwd);
    }

    /**
     * Seeds the shuffle in both setPwd and getClearPwd; if it changes, getClearPwd can no longer
     * restore passwords already saved in env files.
     */
    private static final int SECRET_KEY = 42;

    private void setPwd(String pwd) throws BBDEnvUtils.BBDEnvException {
      setStrProp(props, Props.PASSWORD, LolEncryptPwd.Shuffle.shuffle(pwd, SECRET_KEY));
    }

    /**
     * Reverses setPwd with the same key. The PASSWORD key is present, because check() rejects any
     * Env that lacks it.
     */
    public String getClearPwd() throws BBDEnvUtils.BBDEnvException {
      return LolEncryptPwd.Shuffle.deShuffle(getStrProp(Props.PASSWORD), SECRET_KEY);
    }

    public FCSParamsV2.GlobalConfigForFCSSide getFCSSideConf() {
      return fcsSideConf;
    }
  }
}
