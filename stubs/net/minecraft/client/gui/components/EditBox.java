// Stand-in for Minecraft's EditBox: a text field that tells its responder each change of its text.
package net.minecraft.client.gui.components;

import java.util.function.Consumer;

import net.minecraft.client.gui.Font;
import net.minecraft.network.chat.Component;

public class EditBox extends AbstractWidget {
    private String value = "";
    private Consumer<String> responder;

    public EditBox(Font font, int x, int y, int width, int height, Component message) {
        super(x, y, width, height, message);
    }

    public String getValue() {
        return value;
    }

    public void setValue(String value) {
        if (!value.equals(this.value)) {
            this.value = value;
            if (responder != null) {
                responder.accept(value);
            }
        }
    }

    public void setResponder(Consumer<String> responder) {
        this.responder = responder;
    }

    @Override
    public void onClick() {
        // A click only focuses the field; text comes by typing
    }
}
