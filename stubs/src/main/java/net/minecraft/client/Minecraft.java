// Stand-in for Minecraft's client: one local player and level following the server player it plays, screens, keys, mouse, HUD.
package net.minecraft.client;

import java.util.List;

import com.mojang.blaze3d.platform.Window;

import net.minecraft.client.gui.Font;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.client.player.LocalPlayer;
import net.minecraft.client.renderer.entity.EntityRenderDispatcher;
import net.minecraft.server.level.ServerPlayer;
import net.minecraftforge.client.event.InputEvent;
import net.minecraftforge.client.event.RenderGuiOverlayEvent;
import net.minecraftforge.client.gui.overlay.VanillaGuiOverlay;
import net.minecraftforge.common.MinecraftForge;

import org.lwjgl.glfw.GLFW;

public class Minecraft {
    private static Minecraft instance;

    public LocalPlayer f_91074_;
    public ClientLevel f_91073_;
    public Screen f_91080_;
    public final Font f_91062_ = new Font();
    public final Options f_91066_ = new Options();
    private final Window window = new Window(854, 480);
    private final EntityRenderDispatcher entityRenderDispatcher = new EntityRenderDispatcher();
    private ServerPlayer serverPlayer;
    private double mouseX, mouseY;

    /**
     * This stub creates the client on first call, unlike Minecraft, whose getInstance only returns
     * the instance built at launch.
     */
    public static Minecraft m_91087_() {
        if (instance == null) instance = new Minecraft();
        return instance;
    }

    public Window m_91268_() { return window; }

    public EntityRenderDispatcher m_91290_() { return entityRenderDispatcher; }

    /**
     * Unlike Minecraft's setScreen, the previous screen is not told it was removed; the new screen
     * is just stored and initialised at the window's scaled size.
     */
    public void m_91152_(Screen screen) {
        f_91080_ = screen;
        if (screen != null) screen.init(this, window.m_85445_(), window.m_85446_());
    }

    public ServerPlayer getServerPlayer() { return serverPlayer; }

    public void connect(ServerPlayer player) {
        serverPlayer = player;
        f_91073_ = new ClientLevel(player.m_284548_());
        f_91074_ = new LocalPlayer(f_91073_, player.m_7755_().getString(), player.m_20148_());
        f_91080_ = null;
        follow();
    }

    public void disconnect() {
        serverPlayer = null;
        f_91074_ = null;
        f_91073_ = null;
        f_91080_ = null;
    }

    // The local player stands and looks where its server player does.
    private void follow() {
        if (serverPlayer == null) return;
        f_91074_.m_6034_(serverPlayer.m_20185_(), serverPlayer.m_20186_(), serverPlayer.m_20189_());
        f_91074_.m_146922_(serverPlayer.m_146908_());
        f_91074_.m_146926_(serverPlayer.m_146909_());
    }

    public void pressKey(int key) {
        follow();
        if (f_91080_ != null) {
            f_91080_.m_7933_(key, 0, 0);
            return;
        }
        for (KeyMapping mapping : f_91066_.keyMappings) if (mapping.key == key) mapping.clickCount++;
        MinecraftForge.EVENT_BUS.post(new InputEvent.Key(key, 0, GLFW.GLFW_PRESS, 0));
    }

    public void click(double x, double y) {
        follow();
        mouseX = x;
        mouseY = y;
        if (f_91080_ != null) f_91080_.m_6375_(x, y, 0);
    }

    public void scroll(double delta) {
        if (f_91080_ != null) f_91080_.m_6050_(mouseX, mouseY, delta);
    }

    public List<String> renderScreen() {
        if (f_91080_ == null) return List.of();
        follow();
        GuiGraphics graphics = new GuiGraphics();
        f_91080_.m_88315_(graphics, (int) mouseX, (int) mouseY, 0);
        return graphics.lines();
    }

    public List<String> renderHud() {
        follow();
        GuiGraphics graphics = new GuiGraphics();
        for (VanillaGuiOverlay overlay : VanillaGuiOverlay.values()) {
            if (!MinecraftForge.EVENT_BUS.post(new RenderGuiOverlayEvent.Pre(graphics, overlay.type())))
                MinecraftForge.EVENT_BUS.post(new RenderGuiOverlayEvent.Post(graphics, overlay.type()));
        }
        return graphics.lines();
    }
}
