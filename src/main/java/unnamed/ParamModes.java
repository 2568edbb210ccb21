/*
 * Groups string constants that name parameter modes; LEGACY_MODE aliases LEGACY.
 */
package unnamed;

public @interface ParamModes {
    String LEGACY = "legacy";

    String LEGACY_DEFAULT_PARAMS = "legacy_default_params";

    String DUMMY = "dummy";

    String EXPERIMENTAL = "experimental";

    String LEGACY_MODE = LEGACY;
}
