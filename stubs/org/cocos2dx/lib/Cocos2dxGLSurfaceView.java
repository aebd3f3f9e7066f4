package org.cocos2dx.lib;

/**
 * Plain stand-in for cocos2d-x's Cocos2dxGLSurfaceView (the real engine library is not available
 * here). It renders nothing and is not a View: it only keeps the one instance and runs queued
 * events at once on the calling thread, where the engine would run them on its GL thread.
 */
public class Cocos2dxGLSurfaceView {
	private static final Cocos2dxGLSurfaceView instance = new Cocos2dxGLSurfaceView();

	private Cocos2dxGLSurfaceView() {
	}

	public static Cocos2dxGLSurfaceView getInstance() {
		return instance;
	}

	public void queueEvent(Runnable event) {
		event.run();
	}
}
