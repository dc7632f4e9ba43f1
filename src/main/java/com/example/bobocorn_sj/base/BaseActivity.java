/*
 * Gives every screen the same start-up order: the layout is set before ButterKnife binds the
 * views, and initView runs last, so subclasses can use their bound fields there.
 */
package com.example.bobocorn_sj.base;

import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

import com.example.bobocorn_sj.widget.dialog.LoadingDialog;

import butterknife.ButterKnife;

/**
 * Shows getLayoutId(), binds the @BindView fields and then calls initView().
 */
public abstract class BaseActivity extends AppCompatActivity {
    /**
     * Not created here; a subclass that shows it must create it in initView before its first
     * request.
     */
    protected LoadingDialog loadingDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(getLayoutId());
        ButterKnife.bind(this);
        initView();
    }

    public abstract int getLayoutId();

    public abstract void initView();
}
