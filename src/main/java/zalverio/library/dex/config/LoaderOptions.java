package zalverio.library.dex.config;

/**
 * Options given to SdkSettings.init; the SDK reads none of them yet.
 */
public class LoaderOptions {
}
