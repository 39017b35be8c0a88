package zalverio.library.urls;

/**
 * The ad servers' addresses. Each host is a setting read once, when this class loads, from the
 * system property named beside it, with the SDK's own host as the default (tests and the start
 * point them at a local server).
 */
public class AdUrls {

    /** SSP host, system property zalverio.ad.ssp */
    public static final String sspHost = System.getProperty("zalverio.ad.ssp", "https://ssp.adserver.example");
    /** Plain GET host, system property zalverio.ad.ax */
    public static final String axHost = System.getProperty("zalverio.ad.ax", "http://ax.adserver.example");
    /** Landing-page report host, system property zalverio.ad.tracking */
    public static final String trackingHost = System.getProperty("zalverio.ad.tracking", "https://api.tracking.example");

    /**
     * Every path is fixed when the class loads, so a property must be set before AdUrls is first
     * used. A host value H gives H/ad/notice. A host ending in "/" gives a double slash.
     */
    public static final String noticeAdUrl = sspHost + "/ad/notice";
    public static final String adBaseUrl = sspHost + "/ad/video";
    public static final String startupSspUrl = sspHost + "/ad/ssp/startup";
    public static final String startupAdUrl = sspHost + "/ad/startup";
    public static final String bannerSspUrl = sspHost + "/ad/ssp/banner";
    public static final String bannerAdUrl = sspHost + "/ad/banner";
    public static final String flowSspUrl = sspHost + "/ad/ssp/flow";
    public static final String flowAdUrl = sspHost + "/ad/flow";
}
