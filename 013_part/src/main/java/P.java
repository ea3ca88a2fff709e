/*
 * Runs a complete two-level pong game on one worker thread: a big field where the mouse moves a
 * 60-pixel paddle, and a small field drawn inside that paddle whose own inner paddle follows the
 * same mouse position scaled down. The run loop gathers elapsed nanoseconds and spends them in
 * fixed 10 ms logic steps, then draws one frame into an offscreen image and copies it to the
 * applet. All game state lives in local variables and flat float or int arrays of fixed-width
 * records; the only state shared with the event side is mousey and mousepressed, which handleEvent
 * writes and each logic step reads. A state value moves from title (0) to play (1) to game over
 * (2) and back to title on mouse presses.
 */
import java.applet.Applet;
import java.awt.Color;
import java.awt.Event;
import java.awt.Font;
import java.awt.Graphics2D;
import java.awt.RenderingHints;
import java.awt.image.BufferedImage;

public class P extends Applet implements Runnable {
	
	
	/**
	 * Each call launches a new thread running run(); the loop there ends on its own once
	 * isActive() returns false.
	 */
	public final void start() {
		new Thread(this).start();
	}

	/**
	 * Loops until the applet is no longer active, so it must run on its own thread; it holds all
	 * game state as locals, and a later start() begins again from the title screen.
	 */
	public final void run() {
		// Every frame is composed here first and then copied to the screen in one drawImage call,
		// so partial drawing is never shown.
		final BufferedImage image = new BufferedImage(640, 480, BufferedImage.TYPE_INT_RGB);
		final Graphics2D g = image.createGraphics();
		g.setRenderingHint(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_ON);
		
		// The applet's own graphics context, used only to copy the finished image each frame.
		final Graphics2D screen = (Graphics2D)getGraphics();
		
		
		// lag holds nanoseconds not yet spent on logic steps; lastTime is the time of the
		// previous reading.
		long lag = 0;
		long lastTime = System.nanoTime();
		long now;
		
		// spawnSmall is a request that several balls can raise in one step and that is consumed
		// once near the end of that step; spawnBig is worked out anew from the spawn timer each
		// step.
		boolean spawnSmall = false, spawnBig = false;

		// paddleY is the paddle top in screen pixels; blink counts down in milliseconds and drives
		// the flashing of type 2 balls.
		int state = 0, points = 0, combo = 0, level = 1, life = 10, paddleY = 110 + 100, blink = 500;

		// balls, 7 values each: x, y, dx, dy, type, extra, phase;
		// the first half plays in the big field, the second half in the paddle
		float[] balls = new float[140];
		// particles, 4 values each: x, y, size, type
		float[] particles = new float[320];
		// floating score labels, 5 values each: x, y, time, type, value
		int[] labels = new int[12 * 5];
		// gained holds the score of the latest paddle hit so the same value goes into points and
		// into that hit's label.
		int maxcombo = 0, gained = 0, liveBig = 0, liveSmall = 0;
		int spawnTimer = 0;

		// Ring-buffer write positions into labels and particles; each wraps to 0 at the array end,
		// overwriting the oldest record.
		int labelIndex = 0, particleIndex = 0;

		// A logic step only runs once lag reaches 10 ms, so a fast pass just redraws, while a slow
		// pass runs several steps in a row to catch up, keeping game speed tied to wall time.
		for (;;) {
			lag += (now = System.nanoTime()) - lastTime;
			lastTime = now;

			while (lag >= 10000000) {
				lag -= 10000000;
				// Counts from 500 down and jumps back after passing -250, so type 2 balls, drawn
				// only while blink > 0, show for about 0.5 s and hide for about 0.26 s.
				blink -= 10;
				if (blink < -250) {
					blink = 500;
				}
				// Centers the 60-pixel paddle on the mouse, clamped between the walls: 60 keeps it
				// under the top wall, and 360 + 60 = 420 meets the bottom wall.
				paddleY = mousey - 30;
				if (paddleY < 60) {
					paddleY = 60;
				}
				if (paddleY > 360) {
					paddleY = 360;
				}

				// A press on the title screen clears every score, counter and array, so a new game
				// starts at level 1 with 10 lives.
				if (state == 0) {
					if (mousepressed) {
						points = 0;
						combo = 0;
						level = 1;
						life = 10;
						state = 1;
						balls = new float[140];
						particles = new float[320];
						labels = new int[12 * 5];
						maxcombo = 0;
						labelIndex = 0;
						spawnTimer = 0;
					}
				} else if (state == 1) {
					// A particle is alive while its size is above 0; it grows by 0.5 per step and
					// dies after passing 50, about 100 steps or one second.
					for (int f = 0; f < particles.length; f += 4) {

						if (particles[f + 2] > 0) {
							particles[f + 2] += 0.5f;
							if (particles[f + 2] > 50) {
								particles[f + 2] = 0;
							}
						}

					}

					// Label time starts at 1000 and drops 10 per step, so a label shows for 100
					// steps and stops drawing once it reaches 0.
					for (int f = 0; f < labels.length; f += 5) {

						if (labels[f + 2] > 0) {
							labels[f + 2] -= 10;
						}

					}

					// last ball that bounced or was lost in this tick
					int lastBall = -1;
					// Slots 0 to 9 (indices 0..69) are the big field and slots 10 to 19 the small
					// field; a slot is free when its x is 0 or less.
					for (int f = 0; f < balls.length; f += 7) {
						if (balls[f] > 0) {
							balls[f] += balls[f + 2];

							// Type 3 ignores dy and instead moves y by the change in a sine of its
							// phase, a wave of amplitude 40 pixels, or 40/6 in the small field so
							// it fits the 60-unit inner field.
							if (balls[f + 4] == 3) {
								float before = (float) Math.sin(balls[f + 6]) * 40;
								balls[f + 6] += 0.09f;
								float after = (float) Math.sin(balls[f + 6]) * 40;
								if (f >= 10 * 7) {
									after /= 6;
									before /= 6;
								}
								if (balls[f + 6] > 360) {
									balls[f + 6] -= 360;
								}
								balls[f + 1] += before - after;

							} else {
								balls[f + 1] += balls[f + 3];
							}
							// liveBig and liveSmall count the active balls in each field; the spawn
							// timer uses them to pick the emptier field.
							if (f < 10 * 7) {
								liveBig++;
								// The walls hold the top-left corner of a 20-pixel ball between y
								// 60 and 400, matching the walls drawn at 50..60 and from 420
								// down.
								if (balls[f + 1] < 60 || balls[f + 1] > 400) {
									balls[f + 3] = -balls[f + 3];
									lastBall = f;
								}
								// A ball that reaches the left edge costs one life and ends the
								// combo, with its label placed at x 0; the slot is free again
								// because x is already 0 or less.
								if (balls[f] <= 0) {
									life -= 1;
									if (maxcombo < combo) {
										maxcombo = combo;
									}
									combo = 0;
									labels[labelIndex] = 0;
									labels[labelIndex + 1] = (int) balls[f + 1] + 20;
									labels[labelIndex + 2] = 1000;
									labels[labelIndex + 3] = (int) balls[f + 4];
									labels[labelIndex + 4] = 0;
									labelIndex += 5;
									if (labelIndex >= labels.length) {
										labelIndex = 0;
									}
									lastBall = f;
									// Paired type 4 balls share one spawn: the first of the two to
									// be hit or lost sets its phase to 1, so at the second event
									// the partner's phase is 1 and nothing spawns. balls[f + 5]
									// holds the partner's slot index.
									if (balls[f + 4] == 4) {
										if (balls[f + 6] == 0 && balls[(int) balls[f + 5] + 6] == 0) {
											balls[f + 6] = 1;
											spawnSmall = true;
										}
									} else {
										spawnSmall = true;
									}
									continue;
								}
								// A ball that moves past the right edge after a return leaves
								// without scoring or costing a life.
								if (balls[f] > 640) {
									balls[f] = 0;
									continue;
								}
								// The ball's left edge must lie in x 80..90, the last 10 pixels of
								// the paddle, and it must be moving left, so a returned ball
								// cannot count twice; the y test overlaps the 20-pixel ball with
								// the 60-pixel paddle.
								if (balls[f] < 80 + 10 && balls[f] > 80 && balls[f + 2] < 0) {
									if (balls[f + 1] < paddleY + 60 && balls[f + 1] + 20 > paddleY) {
										balls[f + 2] = -balls[f + 2];

										combo += 1;
										// Score is a per-type base plus combo times level; a type
										// 1 ball on the third hit in a row at level 2 gives 60 + 3
										// * 2 = 66.
										if (balls[f + 4] == 0) {
											gained = 55 + combo * level;
										}
										if (balls[f + 4] == 1) {
											gained = 60 + combo * level;
										}
										if (balls[f + 4] == 2) {
											gained = 65 + combo * level;
										}
										if (balls[f + 4] == 3) {
											gained = 70 + combo * level;
										}
										if (balls[f + 4] == 4) {
											gained = 58 + combo * level;
										}

										// Every fifth hit in a row raises the level, so a lost
										// ball (combo back to 0) delays the next level; reaching
										// levels 7 and 15 also adds a small-field ball.
										if (combo % 5 == 0) {
											level += 1;
											if (level == 7) {
												spawnSmall = true;
											}
											if (level == 15) {
												spawnSmall = true;
											}
										}
										lastBall = f;

										labels[labelIndex] = 92;
										labels[labelIndex + 1] = (int) balls[f + 1] + 20;
										labels[labelIndex + 2] = 1000;
										labels[labelIndex + 3] = (int) balls[f + 4];
										labels[labelIndex + 4] = gained;
										labelIndex += 5;
										if (labelIndex >= labels.length) {
											labelIndex = 0;
										}

										points += gained;

										if (balls[f + 4] == 4) {
											if (balls[f + 6] == 0 && balls[(int) balls[f + 5] + 6] == 0) {
												balls[f + 6] = 1;
												spawnSmall = true;
											}
										} else {
											spawnSmall = true;
										}
										continue;

									}
								}
							}
							if (f >= 10 * 7) {
								liveSmall++;

								// Small-field y runs from 0 to 60 relative to the paddle top, for
								// a ball 3 units tall.
								if (balls[f + 1] < 0 || balls[f + 1] + 3 > 60) {
									balls[f + 3] = -balls[f + 3];
									lastBall = f;
								}
								// The small field's left edge is x 30, the paddle's left side;
								// this slot is cleared here, and the label x of 31 marks it as a
								// small-field label when drawing.
								if (balls[f] <= 30) {
									life -= 1;
									if (maxcombo < combo) {
										maxcombo = combo;
									}
									combo = 0;
									balls[f] = 0;
									labels[labelIndex] = 31;
									labels[labelIndex + 1] = (int) balls[f + 1] + 5 + paddleY;
									labels[labelIndex + 2] = 1000;
									labels[labelIndex + 3] = (int) balls[f + 4];
									labels[labelIndex + 4] = 0;
									labelIndex += 5;
									if (labelIndex >= labels.length) {
										labelIndex = 0;
									}
									lastBall = f;
									if (balls[f + 4] == 4) {
										if (balls[f + 6] == 0 && balls[(int) balls[f + 5] + 6] == 0) {
											balls[f + 6] = 1;
											spawnSmall = true;
										}
									} else {
										spawnSmall = true;
									}
									continue;
								}
								// 88 is where small balls spawn, so a ball moving right past it
								// has been returned and leaves.
								if (balls[f] > 88) {
									balls[f] = 0;
									continue;
								}
								// The band x 32..35 sits just right of the inner paddle, which is
								// drawn 2 pixels wide at x 32, and only a ball moving left counts.
								if (balls[f] < 32 + 3 && balls[f] > 30 + 2 && balls[f + 2] < 0) {
									// The inner paddle sits at (paddleY - 60) / 6, the big paddle's
									// position scaled into the small field: paddleY = 360 gives 50, so
									// it spans 50..60.
									if (balls[f + 1] < (paddleY - 60) / 6 + 10 && balls[f + 1] + 3 > (paddleY - 60) / 6) {
										balls[f + 2] = -balls[f + 2];

										combo += 1;
										if (balls[f + 4] == 0) {
											gained = 55 + combo * level;
										}
										if (balls[f + 4] == 1) {
											gained = 60 + combo * level;
										}
										if (balls[f + 4] == 2) {
											gained = 65 + combo * level;
										}
										if (balls[f + 4] == 3) {
											gained = 70 + combo * level;
										}
										if (balls[f + 4] == 4) {
											gained = 58 + combo * level;
										}

										if (combo % 5 == 0) {
											level += 1;
											if (level == 7) {
												spawnSmall = true;
											}
											if (level == 15) {
												spawnSmall = true;
											}
										}
										lastBall = f;

										points += gained;

										labels[labelIndex] = 36;
										labels[labelIndex + 1] = (int) balls[f + 1] + 5 + paddleY;
										labels[labelIndex + 2] = 1000;
										labels[labelIndex + 3] = (int) balls[f + 4];
										labels[labelIndex + 4] = gained;
										labelIndex += 5;
										if (labelIndex >= labels.length) {
											labelIndex = 0;
										}
										// In both fields each hit or loss of a non-paired ball
										// requests a new small-field ball, so play keeps feeding
										// the inner game.
										if (balls[f + 4] == 4) {
											if (balls[f + 6] == 0 && balls[(int) balls[f + 5] + 6] == 0) {
												balls[f + 6] = 1;
												spawnSmall = true;
											}
										} else {
											spawnSmall = true;
										}
									}
								}
							}
						}
					}
					// From level 4 on, the last ball that bounced, scored or was lost in this step
					// bursts into 8 particles; small-field positions are moved to screen space by
					// adding paddleY.
					if (lastBall >= 0) {
						if (level > 3) {

							for (int piece = 8; piece > 0; piece--) {
								particles[particleIndex] = balls[lastBall];
								particles[particleIndex + 1] = balls[lastBall + 1];
								if (lastBall >= 10 * 7) {
									particles[particleIndex + 1] += paddleY;
								}
								particles[particleIndex + 2] = 1;
								particles[particleIndex + 3] = balls[lastBall + 4];
								particleIndex += 4;
								if (particleIndex >= particles.length) {
									particleIndex = 0;
								}
							}
						}
					}
					// From level 8 on, each step has a level-in-1000 chance of a burst of level -
					// 5 random particles in the field: at level 8 that is 3 particles with a 0.8%
					// chance.
					if (level > 7) {
						if (Math.random() * (1000) < level) {
							for (int r = level - 5; r > 0; r--) {
								particles[particleIndex] = (int) (Math.random() * 640);
								particles[particleIndex + 1] = (int) (Math.random() * 360) + 60;
								particles[particleIndex + 2] = 1;
								particles[particleIndex + 3] = (int) (Math.random() * 4);
								particleIndex += 4;
								if (particleIndex >= particles.length) {
									particleIndex = 0;
								}
							}
						}
					}

					spawnBig = false;
					spawnTimer -= 10;
					if (spawnTimer < 0) {
						// At level 1 the timer resets to 2000 - 75 = 1925 ms; from level 22 on the
						// formula falls below 400, and the floor holds the gap at 400 ms.
						spawnTimer = 2000 - level * 75;
						if (spawnTimer < 400) {
							spawnTimer = 400;
						}
						// liveBig and liveSmall were counted during this step; ties go to the big
						// field, so the first spawn of a game is a big ball.
						if (liveBig <= liveSmall) {
							spawnBig = true;
						} else {
							spawnSmall = true;
						}
					}
					if (spawnBig) {

						// Only the first free slot of the big half is used; if all 10 are taken,
						// nothing spawns this time.
						for (int d = 0; d < balls.length / 2; d += 7) {
							if (balls[d] <= 0) {
								int roll = (int) (Math.random() * 100);
								// Leftward speed grows with level: at level 5 dx lies between -3.0
								// and -2.5 pixels per step.
								balls[d + 2] = -2 - level * 0.2f + (float) (Math.random() * 0.5f);
								balls[d + 3] = (float) (Math.random() * 5) - 2.5f;
								balls[d] = 640 - 10;
								balls[d + 1] = (float) (Math.random() * 270) + 75;

								// roll picks the type, with higher types unlocked by level: under
								// 33 a straight type 0; otherwise type 1 unless roll ≥ 55 and
								// level > 1, type 2 unless roll ≥ 70 and level > 2, type 3 unless
								// roll ≥ 85 and level > 3, which gives a type 4 pair. At level 1
								// every roll of 33 or more gives type 1.
								if (roll < 33) {
									balls[d + 3] = 0;
									balls[d + 4] = 0;

								} else {
									if (roll >= 55 && level > 1) {
										if (roll >= 70 && level > 2) {
											if (roll >= 85 && level > 3) {

												balls[d + 4] = 2;

												balls[d + 3] = 0;
												balls[d + 4] = 4;
												balls[d + 6] = 0;
												balls[d + 1] = (float) (Math.random() * 260) + 65;
												// attach a partner ball in the next free slot
												int partner = d + 7;
												// The search starts after the leader's slot and
												// stays in the big half; the partner copies the
												// leader's speed, sits 40 pixels lower and stores
												// the leader's index as its extra value.
												while (partner < balls.length / 2) {
													if (balls[partner] <= 0) {
														balls[partner + 2] = balls[d + 2];
														balls[partner + 3] = 0;
														balls[partner + 1] = balls[d + 1] + 40;
														balls[partner] = balls[d];
														balls[partner + 4] = 4;
														balls[partner + 5] = d;
														balls[partner + 6] = 0;
														break;
													}
													partner += 7;
												}
												// The leader points to its partner, or to itself
												// when no slot was free, so the phase check at a hit
												// or loss always reads a real slot: a leader at
												// index 14 with a partner at 21 stores 21, and the
												// partner stores 14.
												balls[d + 5] = partner < balls.length / 2 ? partner : d;
											} else {
												balls[d + 5] = -1.4f;
												balls[d + 3] = 0;
												balls[d + 4] = 3;
												balls[d + 6] = 0;
												balls[d + 1] = (float) (Math.random() * 250) + 85;
											}
										} else {
											balls[d + 4] = 2;
										}
									} else {
										balls[d + 4] = 1;
									}
								}
								break;
							}
						}
					}
					if (spawnSmall) {
						spawnSmall = false;

						// Same selection as in the big field, scaled to the inner field: spawn at
						// x 88 with y 1..56, slower speeds, and a partner 7 units lower.
						for (int d = balls.length / 2; d < balls.length; d += 7) {
							if (balls[d] <= 0) {
								int roll = (int) (Math.random() * 100);
								// At level 5 dx lies between -0.365 and -0.35 per step.
								balls[d + 2] = -0.19f - level * 0.035f + (float) (Math.random() * 0.015f);
								balls[d + 3] = (float) (Math.random() * 0.8f) - 0.4f;
								balls[d + 1] = (float) (Math.random() * 55) + 1;
								balls[d] = 88;

								if (roll < 33) {
									balls[d + 3] = 0;
									balls[d + 4] = 0;

								} else {
									if (roll >= 55 && level > 1) {
										if (roll >= 70 && level > 2) {
											if (roll >= 85 && level > 3) {

												balls[d + 3] = 0;
												balls[d + 4] = 4;
												balls[d + 6] = 0;
												balls[d + 1] = (float) (Math.random() * 45) + 1;
												// attach a partner ball in the next free slot
												int partner = d + 7;
												while (partner < balls.length) {
													if (balls[partner] <= 0) {
														balls[partner + 2] = balls[d + 2];
														balls[partner + 3] = 0;
														balls[partner + 1] = balls[d + 1] + 7;
														balls[partner] = balls[d];
														balls[partner + 4] = 4;
														balls[partner + 5] = d;
														balls[partner + 6] = 0;
														break;
													}
													partner += 7;
												}
												balls[d + 5] = partner < balls.length ? partner : d;
											} else {
												balls[d + 5] = 0.25f;
												balls[d + 3] = 0;
												balls[d + 4] = 3;
												balls[d + 6] = 0;
												balls[d + 1] = (float) (Math.random() * 40) + 10 + 1;
											}
										} else {
											balls[d + 4] = 2;
										}
									} else {
										balls[d + 4] = 1;
									}
								}
								break;
							}
						}
					}
					// The end is checked only after the whole step, so balls lost in the same step
					// all count before play stops.
					if (life <= 0) {
						state = 2;
					}
					// Cleared after the spawn decision so the next step counts anew.
					liveSmall = liveBig = 0;
				} else if (state == 2) {
					if (mousepressed) {
						state = 0;
					}
				}
				// A press is consumed by the first logic step after it, so one click changes state
				// only once: leaving game over goes to the title, and a second click starts play.
				mousepressed = false;
			} // next loop ticks

			g.setColor(Color.BLACK);
			// The whole frame is redrawn on each pass, even when no logic step ran.
			g.fillRect(0, 0, 640, 480);

			// Reset each frame because the label and text code below derives and keeps larger or
			// smaller fonts.
			g.setFont(new Font("Monospaced", Font.BOLD, 20));

			// Particles are drawn in groups of 8, matching the 8-particle bursts; pieces 0 to 7
			// move up, up-right, right, down-right, down, down-left, left and up-left by their
			// size, so each burst spreads as a ring of 40-pixel squares.
			for (int burst = 0; burst < particles.length; burst += 32) {

				for (int piece = 0; piece < 5 + 3; piece++) {
					{
						if (particles[piece * 4 + burst + 2] > 0) {
							g.setColor(new Color(0, 175, 255, 155));
							// Particles take the same per-type colors as the balls, with alpha
							// 155.
							if (particles[piece * 4 + burst + 3] == 0 || particles[piece * 4 + burst + 3] == 4) {
								g.setColor(new Color(175, 50, 155, 155));
							}
							if (particles[piece * 4 + burst + 3] == 2) {
								g.setColor(new Color(50, 175, 0, 155));
							}
							if (particles[piece * 4 + burst + 3] == 3) {
								g.setColor(new Color(100, 100, 155, 155));
							}
							int dx = 0;
							int dy = 0;
							if (piece > 4) {
								dx -= particles[piece * 4 + burst + 2];
							}
							if (piece > 0) {
								if (piece < 4) {
									dx += particles[piece * 4 + burst + 2];
								}
							}
							if (piece < 2 || piece == 7) {
								dy -= particles[piece * 4 + burst + 2];
							}
							if (piece > 2) {
								if (piece < 6) {
									dy += particles[piece * 4 + burst + 2];
								}
							}

							g.fillRect((int) (particles[piece * 4 + burst] + dx), (int) (particles[piece * 4 + burst + 1] + dy), 40, 40);
						}
					}
				}
			}

			g.setColor(new Color(255, 175, 0));
			// The big paddle is also the small field: 60 by 60 at x 30.
			g.fillRect(30, paddleY, 60, 60);
			g.setColor(new Color(125, 75, 0));
			g.drawRect(30, paddleY, 60, 60);
			g.setColor(new Color(75, 50, 0));
			// The inner paddle, 2 wide and 10 tall at x 32, placed at the same scaled offset that
			// the hit test uses.
			g.fillRect(30 + 2, paddleY + (paddleY - 60) / 6, 2, 10);

			// Type 2 balls are skipped while blink is 0 or less, so they flash; type 4 balls use
			// type 0's colors.
			for (int slot = 0; slot < balls.length; slot += 7) {
				if (balls[slot] > 0) {
					if (slot < 10 * 7) {
						if (balls[slot + 4] == 0 || balls[slot + 4] == 4) {
							g.setColor(new Color(175, 50, 155));
							g.fillRect((int) balls[slot], (int) balls[slot + 1], 20, 20);
							g.setColor(new Color(125, 0, 100));
							g.drawRect((int) balls[slot], (int) balls[slot + 1], 20, 20);
						}
						if (balls[slot + 4] == 1) {
							g.setColor(new Color(0, 175, 255));
							g.fillRect((int) balls[slot], (int) balls[slot + 1], 20, 20);
							g.setColor(new Color(0, 75, 125));
							g.drawRect((int) balls[slot], (int) balls[slot + 1], 20, 20);
						}
						if (balls[slot + 4] == 2 && blink > 0) {
							g.setColor(new Color(50, 175, 0));
							g.fillRect((int) balls[slot], (int) balls[slot + 1], 20, 20);
							g.setColor(new Color(0, 75, 0));
							g.drawRect((int) balls[slot], (int) balls[slot + 1], 20, 20);
						}
						if (balls[slot + 4] == 3) {
							g.setColor(new Color(100, 100, 155));
							g.fillRect((int) balls[slot], (int) balls[slot + 1], 20, 20);
							g.setColor(new Color(50, 50, 125));
							g.drawRect((int) balls[slot], (int) balls[slot + 1], 20, 20);
						}
					}

					if (slot >= 10 * 7) {
						if (balls[slot + 4] == 0 || balls[slot + 4] == 4) {
							g.setColor(new Color(175, 50, 155));
							// Small-field ball y is relative to the paddle top, so paddleY is added for
							// drawing.
							g.fillRect((int) balls[slot], (int) (paddleY + balls[slot + 1]), 3, 3);
							g.setColor(new Color(125, 0, 100));
							g.drawRect((int) balls[slot], (int) (paddleY + balls[slot + 1]), 3, 3);
						}
						if (balls[slot + 4] == 1) {
							g.setColor(new Color(0, 175, 255));
							g.fillRect((int) balls[slot], (int) (paddleY + balls[slot + 1]), 3, 3);
							g.setColor(new Color(0, 75, 125));
							g.drawRect((int) balls[slot], (int) (paddleY + balls[slot + 1]), 3, 3);
						}
						if (balls[slot + 4] == 2 && blink > 0) {
							g.setColor(new Color(50, 175, 0));
							g.fillRect((int) balls[slot], (int) (paddleY + balls[slot + 1]), 3, 3);
							g.setColor(new Color(0, 75, 0));
							g.drawRect((int) balls[slot], (int) (paddleY + balls[slot + 1]), 3, 3);
						}
						if (balls[slot + 4] == 3) {
							g.setColor(new Color(100, 100, 155));
							g.fillRect((int) balls[slot], (int) (paddleY + balls[slot + 1]), 3, 3);
							g.setColor(new Color(50, 50, 125));
							g.drawRect((int) balls[slot], (int) (paddleY + balls[slot + 1]), 3, 3);
						}
					}
				}
			}

			for (int slot = 0; slot < labels.length; slot += 5) {

				if (labels[slot + 2] > 0) {
					{
						g.setFont(g.getFont().deriveFont(25f).deriveFont(Font.BOLD));
						// Labels with x between 29 and 37 come from the small field (x 31 and 36)
						// and get a 9-point font; big-field labels use 25 points.
						if (labels[slot] > 28 && labels[slot] < 38) {
							g.setFont(g.getFont().deriveFont(9f).deriveFont(Font.BOLD));
						}

						g.setColor(new Color(0, 175, 255));
						if (labels[slot + 3] == 0 || labels[slot + 3] == 4) {
							g.setColor(new Color(175, 50, 155));
						}
						if (labels[slot + 3] == 2) {
							g.setColor(new Color(50, 175, 0));
						}
						if (labels[slot + 3] == 3) {
							g.setColor(new Color(100, 100, 155));
						}
						// Lost balls store value 0, so they show "+0".
						g.drawString("+" + (String.valueOf(labels[slot + 4])), labels[slot], labels[slot + 1]);
					}
				}
			}

			g.setColor(new Color(255, 255, 255));
			g.setFont(g.getFont().deriveFont(50f).deriveFont(Font.BOLD));
			String title = "PongCeption";
			// Centered by half the measured width of the title in the current font.
			g.drawString(title, 640 / 2 - g.getFontMetrics().stringWidth(title) / 2, 40);

			if (state == 0) {
				g.setFont(g.getFont().deriveFont(25f).deriveFont(Font.BOLD));
				String info = "The pong game in a pong game";
				g.drawString(info, 640 / 2 - g.getFontMetrics().stringWidth(info) / 2, 225);
				info = "Play with the mouse";
				g.drawString(info, 640 / 2 - g.getFontMetrics().stringWidth(info) / 2, 270);
				info = "Press a mousebutton to start the game";
				g.drawString(info, 640 / 2 - g.getFontMetrics().stringWidth(info) / 2, 460);
			}
			if (state == 1) {
				String showpoints, showcombo, showlevel;
				String hud;
				showpoints = String.valueOf(points);
				// Example: points 1234, level 2, combo 7 give "0001234X002X00007"; the cut points
				// 7, 8, 11 and 12 below hold while points fits in 7 digits and level in 3.
				while (showpoints.length() < 7) {
					showpoints = "0" + showpoints;
				}
				showpoints += "X";
				showlevel = String.valueOf(level);
				while (showlevel.length() < 3) {
					showlevel = "0" + showlevel;
				}
				showpoints += showlevel + "X";
				showcombo = String.valueOf(combo);
				while (showcombo.length() < 5) {
					showcombo = "0" + showcombo;
				}
				hud = showpoints + showcombo;

				g.setColor(new Color(255, 175, 0));
				// Each piece is drawn after the measured width of the text before it, so the
				// differently colored pieces line up as one string.
				g.drawString(hud.substring(0, 7), 40, 470);

				g.setColor(new Color(50, 155, 155));
				int offset = g.getFontMetrics().stringWidth(hud.substring(0, 7));
				g.drawString(hud.substring(7, 8), 40 + offset, 470);

				offset = g.getFontMetrics().stringWidth(hud.substring(0, 11));
				g.drawString(hud.substring(11, 12), 40 + offset, 470);

				g.setColor(new Color(175, 50, 155));
				offset = g.getFontMetrics().stringWidth(hud.substring(0, 8));
				g.drawString(hud.substring(8, 11), 40 + offset, 470);

				g.setColor(new Color(75, 75, 155));
				offset = g.getFontMetrics().stringWidth(hud.substring(0, 12));
				g.drawString(hud.substring(12), 40 + offset, 470);
			}
			if (state == 2) {
				g.setFont(g.getFont().deriveFont(25f).deriveFont(Font.BOLD));
				String info = "Press a mousebutton to continue";
				g.drawString(info, 640 / 2 - g.getFontMetrics().stringWidth(info) / 2, 460);

				g.setFont(g.getFont().deriveFont(50f).deriveFont(Font.BOLD));

				g.setColor(new Color(255, 175, 0));
				g.drawString("Points: ", 100, 170);
				info = String.valueOf(points);
				g.drawString(info, 540 - g.getFontMetrics().stringWidth(info), 170);

				g.setColor(new Color(175, 50, 155));
				g.drawString("Level: ", 100, 270);
				info = String.valueOf(level);
				g.drawString(info, 540 - g.getFontMetrics().stringWidth(info), 270);

				g.setColor(new Color(100, 100, 155));
				g.drawString("max Hits: ", 100, 370);
				info = String.valueOf(maxcombo);
				g.drawString(info, 540 - g.getFontMetrics().stringWidth(info), 370);

			}

			g.setColor(new Color(255, 255, 0));
			g.fillRect(30, 50, 580, 10);
			g.fillRect(30, 420, 580, 10);
			g.setColor(new Color(175, 175, 0));
			g.drawRect(30, 50, 580, 10);
			g.drawRect(30, 420, 580, 10);
			

			if (life < 10) {
				g.setColor(new Color(255, 0, 0));
				// The red part grows 57 pixels per life lost: 570 - 7 * 57 = 171 at 7 lives, the
				// full 570 at 0.
				g.fillRect(35, 50 + 2, 570 - life * 57, 10 - 3);
			}

			g.setColor(new Color(175, 50, 155));
			// Progress toward the next level: 114 pixels per hit, 456 at four, back to 0 on each
			// fifth hit when the level rises.
			g.fillRect(35, 420 + 2, (combo % 5) * 114, 10 - 3);

			screen.drawImage(image, 0, 0, null);

			try {
				// An interruption just ends the sleep early and the loop goes on.
				Thread.sleep(10);
			} catch (Exception ex) {
			}

			// Checked once per frame; when the applet stops being active the thread returns and
			// all game state is dropped.
			if (!isActive()) {
				return;
			}
		} // next forever

	} // next run

	/**
	 * Latest mouse y from move and drag events, read by each logic step to place the paddle.
	 */
	private int mousey;
	/**
	 * Set on a mouse button press and cleared at the end of every logic step.
	 */
	private boolean mousepressed;


	/**
	 * AWT 1.0 event hook: it only records mouse y on move or drag and flags button presses.
	 */
	@SuppressWarnings("deprecation")
	public final boolean handleEvent(Event evt) {
		// Returning false lets the event go on to default handling.
		if (evt.id == Event.MOUSE_MOVE || evt.id == Event.MOUSE_DRAG) {
			mousey = evt.y;
		}
		if (evt.id == Event.MOUSE_DOWN) {
			mousepressed = true;
		}
		return false;
	}

}
