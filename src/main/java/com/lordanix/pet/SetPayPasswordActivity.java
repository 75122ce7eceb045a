/*
 * Menu for the payment password: two text items open the modify and forgot-password screens, and
 * onClick closes this screen when given the return button's id.
 */
package com.lordanix.pet;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

public class SetPayPasswordActivity extends BaseActivity
{
    @Override
    protected void onCreate( Bundle savedInstanceState )
    {
        super.onCreate( savedInstanceState );
        setContentView( R.layout.setpaypassword );
        findViewById( R.id.modifypassword_tv ).setOnClickListener( this );
        findViewById( R.id.forgotpassword_tv ).setOnClickListener( this );
    }

    @Override
    public void onClick( View v )
    {
        // Each item starts its screen with no extras and leaves this one on the stack, so Back
        // returns here.
        switch ( v.getId() )
        {
            case R.id.btn_return:
                finish();
                break;
            case R.id.modifypassword_tv:
                Intent intent1 = new Intent( SetPayPasswordActivity.this, ModifyPayPasswordActivity.class );
                startActivity( intent1 );
                break;
            case R.id.forgotpassword_tv:
                Intent intent = new Intent( SetPayPasswordActivity.this, ForgotPayPasswordActivity.class );
                startActivity( intent );
                break;
        }
    }
}
