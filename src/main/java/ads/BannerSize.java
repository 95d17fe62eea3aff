package ads;

/**
 * Define a value for banner size
 */
public enum BannerSize {
    AUTO, BANNER, WIDE_BANNER
}
