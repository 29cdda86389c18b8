/*
 * Abstract subclass of BaseActivity that adds no members.
 */
package com.velteza.manager.activity;

public abstract class PushActivity extends BaseActivity {
}
