/*
 * Shared strings: a request field name and a server path.
 */
package dorromex.currency.converter.common;

public abstract class ApiConstants {

    public static String PACKAGE_NAME_KEY = "pname";

    public static String APP_DETAIL_PATH = "app_detail.php";


}
