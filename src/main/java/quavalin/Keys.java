package quavalin;

/**
 * Defined purchase item(s) item id and public key from Google Play
 */
public class Keys {

	// Google play public key
	public static String key = "YOUR_GOOGLE_PLAY_LICENSE_KEY";
	public static String merchantID = "YOUR_MERCHANT_ID";

	
	public static String subMonthID="subtrack";
	
	// Full Purchase product id
	public static String fullPurchase = "removeadds";
}
