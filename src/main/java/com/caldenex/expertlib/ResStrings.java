package com.caldenex.expertlib;

import com.caldenex.expertplus.R;

public final class ResStrings
{
    public final static int DATABASE_UNAVAILABLE = R.string.DATABASE_UNAVAILABLE;
    public final static int citySuffix = R.string.citySuffix;
    public final static int confirm = R.string.confirm;
    public final static int districtSuffix = R.string.districtSuffix;
    public final static int expert_api_url = R.string.expert_api_url;
    public final static int networkUnavailable = R.string.networkUnavailable;
    public final static int phoneInvalid = R.string.phoneInvalid;
}
