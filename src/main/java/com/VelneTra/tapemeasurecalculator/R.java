package com.VelneTra.tapemeasurecalculator;

public final class R {
  private R() {}

  public static final class mipmap {
    private mipmap() {}

    public static int icon = 2131492864;
  }

  public static final class string {
    private string() {}

    public static int app_name = 2131623964;

    public static int banner_ad_unit_id = 2131623966;

    public static int com_google_firebase_crashlytics_mapping_file_id = 2131623976;

    public static int com_google_firebase_crashlytics_version_control_info = 2131623977;

    public static int default_web_client_id = 2131623999;

    public static int firebase_database_url = 2131624004;

    public static int gcm_defaultSenderId = 2131624005;

    public static int google_api_key = 2131624006;

    public static int google_app_id = 2131624007;

    public static int google_crash_reporting_api_key = 2131624008;

    public static int google_play_app_url = 2131624009;

    public static int google_storage_bucket = 2131624010;

    public static int market_app_url = 2131624013;

    public static int project_id = 2131624031;

    public static int simple_app_name = 2131624043;
  }
}
