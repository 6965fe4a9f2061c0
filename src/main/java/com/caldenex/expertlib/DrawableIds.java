package com.caldenex.expertlib;

import com.caldenex.expertplus.R;

public final class DrawableIds
{
}
