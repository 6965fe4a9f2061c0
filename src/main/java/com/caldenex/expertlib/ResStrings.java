package com.caldenex.expertlib;

import com.caldenex.expertplus.R;

public final class ResStrings
{
    public final static int expert_api_url = R.string.expert_api_url;
}
