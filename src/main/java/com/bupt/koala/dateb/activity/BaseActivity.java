/*
 * Base activity whose onCreate, after the standard AppCompat setup, reports an app start to the
 * Umeng PushAgent using the context held in anet's Utils.
 */
package com.bupt.koala.dateb.activity;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.app.AppCompatActivity;

import anet.channel.util.Utils;

import com.umeng.message.PushAgent;

public class BaseActivity extends AppCompatActivity {


    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        PushAgent.getInstance(Utils.context).onAppStart();
    }
}
