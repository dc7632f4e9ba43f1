package com.example.bobocorn_sj.base;

/**
 * The base of the screens that close with a swipe; the same contract as BaseActivity.
 */
public abstract class BaseSwipebackActivity extends BaseActivity {
}
