package com.caldenex.loginlib;

public final class LayoutIds
{
}
