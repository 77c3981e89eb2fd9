package app.network;

/**
 * Paths on the school's server; ApiClient puts them after the address in R.string.server_url.
 */
public class Api {
    public static final String LEADS_URL = "/api/leads";
    public static final String REGISTER_URL = "/api/register";
    public static final String SUBMIT_FORM_URL = "/api/form";
}
