// Stand-in for the cocos2d-x engine's Java side (the engine is not rebuilt here):
// an Activity that shows the view onCreateView() makes. No renderer, no native calls.
package org.cocos2dx.lib;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;

public abstract class Cocos2dxActivity extends Activity {
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(onCreateView());
	}

	public Context getContext() {
		return this;
	}

	public abstract Cocos2dxGLSurfaceView onCreateView();
}
