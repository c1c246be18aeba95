/*
 * Gathers the server endpoint addresses as public static strings that callers read as
 * Url.signInUrl and similar. The fields are not final, so any code can reassign one at runtime and
 * every later reader sees the new value. Several endpoints come in two variants, such as the two
 * sign-up and two get-device addresses, which name different scripts under the same server path.
 */
package main;

public class Url {
	public static String signUpUrl = "https://tracking-service.example/android_mobiletracking3/signup_step1.php";
	public static String signUpUrl2= "https://tracking-service.example/android_mobiletracking3/signup_step1new.php";
	public static String signInUrl = "https://tracking-service.example/android_mobiletracking3/login.php";
	public static String updateLocUrl = "https://tracking-service.example/android_mobiletracking3/update_location5.php";
	public static String getDeviceUrl = "https://tracking-service.example/android_mobiletracking3/get_device.php";
	public static String getDeviceUrl2 = "https://tracking-service.example/android_mobiletracking3/get_devicenew2.php";
	public static String shareUrl = "https://tracking-service.example/android_mobiletracking3/update_share.php";
	public static String trackDeviceUrl = "https://tracking-service.example/android_mobiletracking3/track_device.php";
	public static String sendMailUrl = "https://tracking-service.example/android_mobiletracking3/send_mail.php";
	public static String checkVersionUrl = "https://tracking-service.example/android_mobiletracking3/check_version.php";
	public static String get_inbox="https://tracking-service.example/android_mobiletracking3/get_inbox.php";
	public static String sendPush = "https://tracking-service.example/android_mobiletracking3/gcm_server_php/devicetodevice.php";
}
