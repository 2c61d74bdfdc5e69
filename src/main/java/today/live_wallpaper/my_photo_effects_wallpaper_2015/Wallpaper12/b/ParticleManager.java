/*
 * Runs a static particle simulation shared by all callers. Callers queue rings and hearts, set
 * wallX, wallY, wallRadius and paused, and then call update once per frame. update first moves
 * queued items into the active lists. Then, for every active heart, it adds a capped pull from
 * each active obstacle, damps the velocity, moves the heart by the elapsed time and bounces it off
 * the ScreenSize bounds. The wall enters the obstacle list only through reset, so reset must run
 * before updates for the wall to have any effect.
 */
package today.live_wallpaper.my_photo_effects_wallpaper_2015.Wallpaper12.b;

import java.util.ArrayList;

import today.live_wallpaper.my_photo_effects_wallpaper_2015.Wallpaper12.a.HeartParticle;
import today.live_wallpaper.my_photo_effects_wallpaper_2015.Wallpaper12.a.RingParticle;
import today.live_wallpaper.my_photo_effects_wallpaper_2015.Wallpaper12.a.Streak;
import today.live_wallpaper.my_photo_effects_wallpaper_2015.Wallpaper12.a.Wall;

/**
 * ParticleManager Class - keeps the obstacle, sprite and streak lists and moves the sprites each frame.
 *                         Queued objects are added to the active lists on the next update
 */
public class ParticleManager {
    /**
     * After reset, this list holds the wall as its first entry, followed by rings merged in from
     * the queue.
     */
    public static ArrayList<RingParticle> obstacles = new ArrayList<>();
    public static ArrayList<HeartParticle> sprites = new ArrayList<>();
    public static ArrayList<Streak> streaks = new ArrayList<>();
    /**
     * Queued items wait here, so new items never change the active lists while update walks them.
     */
    private static ArrayList<RingParticle> pendingBubbles = new ArrayList<>();
    private static ArrayList<HeartParticle> pendingSprites = new ArrayList<>();
    private static ArrayList<Streak> pendingStreaks = new ArrayList<>();
    static long frameTime, deltaTime;
    /**
     * A single Wall instance that is reused across resets and placed in obstacles like a ring.
     * update reverses its push, turning the pull into a repulsion.
     */
    private static Wall wall = new Wall();
    public static float wallX;
    public static float wallY;
    public static float wallRadius;
    /**
     * update sets wall.inactive to !paused, so the wall pushes sprites only while paused is true.
     */
    public static boolean paused = false;

    public static void reset() {
        obstacles.clear();
        sprites.clear();
        streaks.clear();
        pendingBubbles.clear();
        pendingSprites.clear();
        pendingStreaks.clear();
        wall.inactive = true;
        // The next update is a first frame again, which moves nothing.
        lastFrameTime = 0;
        // Added after the clears, so repeated resets still leave exactly one copy of the wall.
        obstacles.add(wall);
    }

    public static void queueBubble(RingParticle newBubble) {
        pendingBubbles.add(newBubble);
    }

    private static void addStreak(Streak streak) {
        streaks.add(streak);
    }

    public static void queueSprite(HeartParticle newSprite) {
        pendingSprites.add(newSprite);
    }

    /**
     * Function: update()
     * Description: Advances the simulation by one frame.
     * 1) Move queued obstacles, sprites and streaks into the active lists
     * 2) For every active sprite and active obstacle, compute a push from the obstacle's radius
     *    and the distance (capped at 100), reversed for the wall, and add it to the sprite's velocity
     * 3) Damp the velocity by 5%
     * 4) Move the sprite by its velocity over the elapsed time
     * 5) Bounce the sprite off the screen edges
     *
     */
    public static void update() {
        frameTime = System.currentTimeMillis();
        // The time since the previous update, in milliseconds.
        deltaTime = frameTime - lastFrameTime;
        long previousFrameTime = lastFrameTime;
        lastFrameTime = frameTime;

        // The first call after start or reset only records the time. This avoids a deltaTime
        // measured from 0, which would throw sprites far off.
        if (previousFrameTime == 0) {
            return;
        }

        wall.x = wallX;
        wall.y = wallY;
        wall.radius = wallRadius;
        wall.inactive = !paused;

        // New items are merged before the force pass, so they take part in this frame.
        if (pendingBubbles.size() > 0) {
            for (RingParticle b : pendingBubbles)
                addObstacle(b);
            pendingBubbles.clear();
        }
        if (pendingSprites.size() > 0) {
            for (HeartParticle s : pendingSprites)
                addSprite(s);
            pendingSprites.clear();
        }
        if (pendingStreaks.size() > 0) {
            for (Streak streak : pendingStreaks)
                addStreak(streak);
            pendingStreaks.clear();
        }

        for (HeartParticle b : sprites) {
            if (b.inactive)
                continue;
            for (RingParticle c : obstacles) {
                if (c.inactive)
                    continue;
                // k is the angle between the line from the obstacle to the sprite and the
                // horizontal, in the range [0, π/2]. If the sprite sits exactly on the centre,
                // cDistance is 0 and k is NaN. Every quadrant test below is then false, so that
                // NaN never reaches the velocity.
                float xDistance = Math.abs(c.x - b.x);
                float yDistance = Math.abs(c.y - b.y);

                double cDistance = Math.sqrt(Math.pow(xDistance, 2) + Math.pow(yDistance, 2));

                double k = Math.acos(xDistance / cDistance);

                double qInst = c.radius * 1000;
                // Strength falls with distance to the power 1.5 and is capped at 100. For radius
                // 10, a distance of 100 gives 10. A distance of 10 gives about 316, which is
                // capped to 100.
                double testQ = qInst / Math.pow(cDistance, 1.5);
                double q;
                if (testQ > 100)
                    q = 100;
                else
                    q = testQ;
                // These split the strength into x and y parts, both non-negative. The quadrant
                // tests below supply the signs.
                double instXVel = Math.cos(k) * q;
                double instYVel = Math.sin(k) * q;

                // Each ring pulls the sprite toward its centre; the wall's reversed push drives
                // the sprite away instead.
                if (c instanceof Wall) {
                    instXVel = -instXVel;
                    instYVel = -instYVel;
                }

                // Screen y grows downward, so this quadrant means the sprite is left of and below
                // the obstacle: x increases and y decreases, moving it toward the obstacle. A
                // sprite exactly level with, or exactly in line vertically with, the obstacle's
                // centre gets no push at all, since every strict comparison fails.
                if (b.x < c.x && b.y > c.y) {
                    b.velocityX += instXVel;
                    b.velocityY -= instYVel;
                }
                if (b.x < c.x && b.y < c.y) {
                    b.velocityX += instXVel;
                    b.velocityY += instYVel;
                }

                if (b.x > c.x && b.y > c.y) {
                    b.velocityX -= instXVel;
                    b.velocityY -= instYVel;
                }

                if (b.x > c.x && b.y < c.y) {
                    b.velocityX -= instXVel;
                    b.velocityY += instYVel;
                }
            }

            // Each frame removes 5% of the speed while keeping its sign. For example, 200 becomes
            // 190 and -200 becomes -190.
            if (b.velocityX != 0) {
                if (b.velocityX > 0
                        && b.velocityX
                        - Math.abs(b.velocityX * 0.05f) >= 0) {
                    b.velocityX -= Math.abs(b.velocityX * 0.05f);
                } else if (b.velocityX < 0
                        && b.velocityX
                        + Math.abs(b.velocityX * 0.05f) <= 0) {
                    b.velocityX += Math.abs(b.velocityX * 0.05f);
                } else {
                    b.velocityX = 0;
                }
            }
            if (b.velocityY != 0) {
                if (b.velocityY > 0
                        && b.velocityY
                        - Math.abs(b.velocityY * 0.05f) >= 0) {
                    b.velocityY -= Math.abs(b.velocityY * 0.05f);
                } else if (b.velocityY < 0
                        && b.velocityY
                        + Math.abs(b.velocityY * 0.05f) <= 0) {
                    b.velocityY += Math.abs(b.velocityY * 0.05f);
                } else {
                    b.velocityY = 0;
                }
            }

            // Velocity is in pixels per second. For example, 190 px/s over a 16 ms frame moves the
            // sprite 3.04 px.
            b.x += b.velocityX * (deltaTime / 1000.0);
            b.y += b.velocityY * (deltaTime / 1000.0);

            // On each edge the sprite is clamped to stay size pixels inside the bounds, and that
            // velocity component is reversed.
            if (b.x + b.size > ScreenSize.width) {
                b.x = ScreenSize.width - b.size;
                b.velocityX = -b.velocityX;
            }
            if (b.y + b.size > ScreenSize.height) {
                b.y = ScreenSize.height - b.size;
                b.velocityY = -b.velocityY;
            }
            if (b.x - b.size < 0) {
                b.x = 0 + b.size;
                b.velocityX = -b.velocityX;
            }
            if (b.y - b.size < 0) {
                b.y = 0 + b.size;
                b.velocityY = -b.velocityY;
            }
        }
    }

    private static void addObstacle(RingParticle m) {
        obstacles.add(m);
    }

    private static void addSprite(HeartParticle s) {
        sprites.add(s);
    }

    /**
     * A value of 0 means no frame has been timed yet, which makes the next update only record the
     * time.
     */
    private static long lastFrameTime = 0;
}
