package com.common.game;

import org.cocos2dx.lib.Cocos2dxActivity;

/**
 * The game's engine activity.
 */
public class MainGameAct extends Cocos2dxActivity {
}
