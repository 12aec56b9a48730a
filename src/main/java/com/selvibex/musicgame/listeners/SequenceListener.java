package com.selvibex.musicgame.listeners;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.actions.ParallelAction;
import com.badlogic.gdx.scenes.scene2d.actions.SequenceAction;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.badlogic.gdx.utils.viewport.Viewport;
import com.selvibex.musicgame.gameplay.LevelScreen;

import java.util.HashMap;

//click listener that reveals the correct sequence of keys one by one
public class SequenceListener extends ClickListener {
    Image button;
    StringBuffer keyBuffer;
    StringBuffer textBuffer;
    Table table;
    Image hintImage;
    Stage stage;
    HashMap<Character, Integer> charIndexes;
    String[] keys; //list of all the keys in a song
    Boolean[] revealed;
    HashMap<Integer, Character> indexChars;

    Viewport viewport;
    Image topLeftImage, topRightImage, bottomRightImage, bottomLeftImage;
    Label label;
    Image hintIcon;
    LevelScreen level;

    //constructor
    public SequenceListener(Image button, StringBuffer keyBuffer, StringBuffer textBuffer, Table table, Image hintImage, Stage stage, HashMap<Character, Integer> charIndexes, String[] keys, Boolean[] revealed, HashMap<Integer, Character> indexChars, Viewport viewport, Image topLeftImage, Image topRightImage, Image bottomRightImage, Image bottomLeftImage, Label label, Image hintIcon, LevelScreen level) {
        this.button = button;
        this.keyBuffer = keyBuffer;
        this.textBuffer = textBuffer;
        this.table = table;
        this.hintImage = hintImage;
        this.stage = stage;
        this.charIndexes = charIndexes;
        this.keys = keys;
        this.revealed = revealed;
        this.indexChars = indexChars;

        this.viewport = viewport;
        this.topLeftImage = topLeftImage;
        this.topRightImage = topRightImage;
        this.bottomRightImage = bottomRightImage;
        this.bottomLeftImage = bottomLeftImage;
        this.label = label;
        this.hintIcon = hintIcon;

        this.level = level;
    }

    /**
     * Buffers are cleared at once, but letters are added later as the sequence plays.
     */
    @Override
    public void clicked(InputEvent event, float x, float y) {
        super.clicked(event, x, y);
        keyBuffer.delete(0, keyBuffer.length());//clearing buffer
        textBuffer.delete(0, textBuffer.length());//clearing buffer

        // A SequenceAction runs its child actions one after another, despite the ParallelAction
        // type.
        ParallelAction action = new SequenceAction();//reveal the correct sequence step by step

        //lock buttons from being pressed for the duration of the animation on the label
        action.addAction(Actions.run(new Runnable() {
            @Override
            public void run() {
                table.setTouchable(Touchable.disabled);
                stage.addActor(hintImage);
            }
        }));

        // Timing example: 5 keys give 5 reveals 0.7 s apart, so unlocking comes about 3.5 s later.
        for (int i = 0 ; i < keys.length ; ++i) {//loop thru each key, revealing it and the subsequent letter in the correct sequence with a fixed delay
            System.out.print(charIndexes.get(keys[i].charAt(0)));//outputting the correct sequence
            // Uses only the first character of each key; a character missing from charIndexes
            // throws on unboxing.
            final int charIndex = charIndexes.get(keys[i].charAt(0));
            // charIndex is final so the Runnable can capture a per-iteration value.
            action.addAction(Actions.run(new Runnable() {
                @Override
                public void run() {
                    revealed[charIndex] = true;
                    textBuffer.append(indexChars.get(charIndex));
                }
            }));
            action.addAction(Actions.delay(0.7F));
        }

        //turn touchable status on
        action.addAction(Actions.run(new Runnable() {
            @Override
            public void run() {
                table.setTouchable(Touchable.enabled);
                hintImage.remove();
            }
        }));
        // The stage runs the action, so it keeps going even if the button is removed.
        stage.addAction(action);

        // The intro animation runs only on the first press; later presses only replay the
        // sequence.
        if (!level.ready) {
            hintIcon.remove();//remove the hint icon once the button was pressed

            // Example: in a 1000x600 world the button moves to (50, 12) over 0.2 s.
            button.addAction(Actions.parallel(Actions.moveTo(viewport.getWorldWidth() * 0.05F, viewport.getWorldHeight() * 0.02F, 0.2F), Actions.run(new Runnable() {
                //make all elements of the gameplay appear in a short animation
                @Override
                public void run() {
                    // Both sides use world width, so the button stays square: 170x170 when the
                    // width is 1000.
                    button.setSize(viewport.getWorldWidth() * 0.17F, viewport.getWorldWidth() * 0.17F);
                    topLeftImage.addAction(Actions.fadeIn(0.3F));
                    topRightImage.addAction(Actions.fadeIn(0.3F));
                    bottomRightImage.addAction(Actions.fadeIn(0.3F));
                    bottomLeftImage.addAction(Actions.fadeIn(0.3F));
                    label.addAction(Actions.fadeIn(0.3F));
                    // bottomLeftImage only fades in; it gets no move here.
                    topLeftImage.addAction(Actions.moveTo(viewport.getWorldWidth() * 0.05F, viewport.getWorldHeight() * 0.8F, 0.3F));
                    topRightImage.addAction(Actions.moveTo(viewport.getWorldWidth() * 0.78F, viewport.getWorldHeight() * 0.8F, 0.3F));
                    bottomRightImage.addAction(Actions.moveTo(viewport.getWorldWidth() * 0.78F, viewport.getWorldHeight() * 0.02F, 0.3F));
                    // Set inside the callback, so ready stays false until the action runs.
                    level.ready = true;
                    level.listened = true;
                }
            })));
            table.addAction(Actions.fadeIn(0.5F));
        }
    }

    @Override
    public boolean touchDown(InputEvent event, float x, float y, int pointer, int button) {
        this.button.addAction(Actions.color(Color.GRAY));
        return super.touchDown(event, x, y, pointer, button);
    }

    @Override
    public void touchUp(InputEvent event, float x, float y, int pointer, int button) {
        this.button.addAction(Actions.color(Color.WHITE));
        super.touchUp(event, x, y, pointer, button);
    }
}
