package dorromex.currency.converter.Activity;

/**
 * The same screen base as LocaleActivity, under the name the graph and info screens use.
 */
public class BaseActivity extends LocaleActivity
{
}
