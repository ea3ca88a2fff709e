import java.applet.Applet;
import java.awt.Color;
import java.awt.Event;
import java.awt.Font;
import java.awt.Graphics2D;
import java.awt.RenderingHints;
import java.awt.image.BufferedImage;

/**
 * Applet that runs its own game loop on a separate thread, drawing into an offscreen 640x480 image
 * and copying it to the screen each frame.
 */
public class P extends Applet implements Runnable {
	
	
	/**
	 * Every start() launches a new loop thread; the loop ends by itself once isActive() turns
	 * false.
	 */
	public final void start() {
		new Thread(this).start();
	}

	/**
	 * Game loop: fixed 10 ms logic steps catch up with real time, then one frame is rendered, then
	 * the thread sleeps 10 ms.
	 */
	public final void run() {
		final BufferedImage mem = new BufferedImage(640, 480, BufferedImage.TYPE_INT_RGB);
		final Graphics2D osg = mem.createGraphics();
		osg.setRenderingHint(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_ON);
		
		final Graphics2D g = (Graphics2D)getGraphics();
		
		
		// ticks holds nanoseconds not yet spent on logic steps; reTicks is the time of the
		// previous reading.
		long ticks = 0;
		long reTicks = System.nanoTime();
		long system;
		
		boolean generate = false, spawnleft = false;

		// p1 is the paddle top in screen pixels; blink counts down in milliseconds and drives the
		// flashing of type 2 balls.
		int state = 0, points = 0, combo = 0, level = 1, life = 10, p1 = 110 + 100, blink = 500;

		// balls, 7 values each: x, y, dx, dy, type, extra, phase;
		// the first half plays in the big field, the second half in the paddle
		float[] zombie = new float[140];
		// particles, 4 values each: x, y, size, type
		float[] zombie2 = new float[320];
		// floating score labels, 5 values each: x, y, time, type, value
		int[] pen = new int[12 * 5];
		int maxcombo = 0, viewpoints = 0, live = 0, live2 = 0;
		int win = 0;

		int pe = 0, e = 0;

		for (;;) {
			// Add the time elapsed since the last reading, so a slow frame runs several logic
			// steps and the speed stays tied to real time.
			ticks += (system = System.nanoTime()) - reTicks;
			reTicks = system;

			// One logic step per 10,000,000 ns (10 ms); for example 25 ms of backlog runs two
			// steps and carries 5 ms over.
			while (ticks >= 10000000) {
				ticks -= 10000000;
				blink -= 10;
				// Type 2 balls are drawn only while blink is above 0: 500 ms visible, then 250 ms
				// hidden.
				if (blink < -250) {
					blink = 500;
				}
				// The paddle is 60 pixels tall and centred on the mouse, clamped to 60..360 so it
				// stays between the yellow bars at y 50 and y 420.
				p1 = mousey - 30;
				if (p1 < 60) {
					p1 = 60;
				}
				if (p1 > 360) {
					p1 = 360;
				}

				if (state == 0) {
					// A click on the title screen resets all counters and pools and starts a
					// round.
					if (mousepressed == true) {
						points = 0;
						combo = 0;
						level = 1;
						life = 10;
						state = 1;
						zombie = new float[140];
						zombie2 = new float[320];
						pen = new int[12 * 5];
						maxcombo = 0;
						pe = 0;
						win = 0;
					}
				} else if (state == 1) {
					for (int f = 0; f < zombie2.length; f += 4) {

						if (zombie2[f + 2] > 0) {
							// Particle size grows by 0.5 per step, and a slot is freed when it
							// passes 50, so a burst lasts about 100 steps (1 s).
							zombie2[f + 2] += 0.5f;
							if (zombie2[f + 2] > 50) {
								zombie2[f + 2] = 0;
							}
						}

					}

					for (int f = 0; f < pen.length; f += 5) {

						if (pen[f + 2] > 0) {
							// Label time starts at 1000 and drops by 10 per step, so a label shows
							// for 100 steps (1 s).
							pen[f + 2] -= 10;
						}

					}

					// last ball that bounced or was lost in this tick
					int x = -1;
					// Ball slots are 7 floats each: the 10 slots below index 70 play in the big
					// field, the 10 from 70 up in the small field drawn inside the paddle at one
					// sixth scale. A slot is free while its x is 0 or less.
					for (int f = 0; f < zombie.length; f += 7) {
						if (zombie[f] > 0) {
							zombie[f] += zombie[f + 2];

							// Type 3 moves on a sine wave: y changes by the difference of two sine
							// samples with amplitude 40, so it swings about 40 pixels around where
							// it spawned.
							if (zombie[f + 4] == 3) {
								float y4 = (float) Math.sin(zombie[f + 6]) * 40;
								zombie[f + 6] += 0.09f;
								float y3 = (float) Math.sin(zombie[f + 6]) * 40;
								if (f >= 10 * 7) {
									y3 /= 6;
									y4 /= 6;
								}
								if (zombie[f + 6] > 360) {
									zombie[f + 6] -= 360;
								}
								zombie[f + 1] += y4 - y3;

							} else {
								zombie[f + 1] += zombie[f + 3];
							}
							// live and live2 count the active balls in each field; the spawn timer
							// uses them to pick the emptier field.
							if (f < 10 * 7) {
								live++;
								if (zombie[f + 1] < 60 || zombie[f + 1] > 400) {
									zombie[f + 3] = -zombie[f + 3];
									x = f;
								}
								// The ball passed the left edge: one life is lost, the combo is
								// saved into maxcombo and then reset, and a "+0" label is placed
								// at x 0.
								if (zombie[f] <= 0) {
									life -= 1;
									if (maxcombo < combo) {
										maxcombo = combo;
									}
									combo = 0;
									pen[pe] = 0;
									pen[pe + 1] = (int) zombie[f + 1] + 20;
									pen[pe + 2] = 0 + 1000;
									pen[pe + 3] = (int) zombie[f + 4];
									pen[pe + 4] = 0;
									pe += 5;
									if (pe >= pen.length) {
										pe = 0;
									}
									x = f;
									// Type 4 balls come in pairs linked by index [5]. Only the
									// first ball of a pair to finish marks its phase [6] and
									// requests a new ball, so a pair spawns one replacement, not
									// two.
									if (zombie[f + 4] == 4) {
										if (zombie[f + 6] == 0 && zombie[(int) zombie[f + 5] + 6] == 0) {
											zombie[f + 6] = 1;
											generate = true;
										}
									} else {
										generate = true;
									}
									continue;
								}
								if (zombie[f] > 640) {
									zombie[f] = 0;
									continue;
								}
								// Hit test is only for a left-moving ball inside x 80..90, just
								// right of the paddle, and only while it overlaps the paddle's 60
								// pixels vertically.
								if (zombie[f] < 80 + 10 && zombie[f] > 80 && zombie[f + 2] < 0) {
									if (zombie[f + 1] < p1 + 20 * 3 && zombie[f + 1] + 20 > p1) {
										zombie[f + 2] = -zombie[f + 2];

										combo += 1;
										if (zombie[f + 4] == 0) {
											// Score is a base per type plus combo times level; for
											// example type 0 at combo 3 and level 2 gives 55 + 6 =
											// 61.
											viewpoints = 11 * 5 + combo * level;
										}
										if (zombie[f + 4] == 1) {
											viewpoints = 12 * 5 + combo * level;
										}
										if (zombie[f + 4] == 2) {
											viewpoints = 13 * 5 + combo * level;
										}
										if (zombie[f + 4] == 3) {
											viewpoints = 14 * 5 + combo * level;
										}
										if (zombie[f + 4] == 4) {
											viewpoints = 58 + combo * level;
										}

										// Every fifth hit in a row raises the level; reaching
										// level 7 and level 15 each add one extra ball.
										if (combo % 5 == 0) {
											level += 1;
											if (level == 7) {
												generate = true;
											}
											if (level == 15) {
												generate = true;
											}
										}
										x = f;

										// x 92 puts the label just right of the big paddle; the
										// small field uses 31 and 36, which the renderer
										// recognises for a small font.
										pen[pe] = 92;
										pen[pe + 1] = (int) zombie[f + 1] + 20;
										pen[pe + 2] = 0 + 1000;
										pen[pe + 3] = (int) zombie[f + 4];
										pen[pe + 4] = viewpoints;
										pe += 5;
										if (pe >= pen.length) {
											pe = 0;
										}

										points += viewpoints;

										if (zombie[f + 4] == 4) {
											if (zombie[f + 6] == 0 && zombie[(int) zombie[f + 5] + 6] == 0) {
												zombie[f + 6] = 1;
												generate = true;
											}
										} else {
											generate = true;
										}
										continue;

									}
								}
							}
							if (f >= 10 * 7) {
								live2++;

								// The small field is 60 units tall, so a 3-unit ball bounces
								// between 0 and 57.
								if (zombie[f + 1] < 0 || zombie[f + 1] + 3 > 60) {
									zombie[f + 3] = -zombie[f + 3];
									x = f;
								}
								// At x 30 the ball reaches the left wall of the small field, which
								// is drawn at x 30.
								if (zombie[f] <= 30) {
									life -= 1;
									if (maxcombo < combo) {
										maxcombo = combo;
									}
									combo = 0;
									zombie[f] = 0;
									pen[pe] = 0 + 31;
									pen[pe + 1] = (int) zombie[f + 1] + 5 + p1;
									pen[pe + 2] = 0 + 1000;
									pen[pe + 3] = (int) zombie[f + 4];
									pen[pe + 4] = 0;
									pe += 5;
									if (pe >= pen.length) {
										pe = 0;
									}
									x = f;
									if (zombie[f + 4] == 4) {
										if (zombie[f + 6] == 0 && zombie[(int) zombie[f + 5] + 6] == 0) {
											zombie[f + 6] = 1;
											generate = true;
										}
									} else {
										generate = true;
									}
									continue;
								}
								// 88 is the right edge of the small field (30 + 60 minus a
								// little), where balls leave without cost.
								if (zombie[f] > 88) {
									zombie[f] = 0;
									continue;
								}
								if (zombie[f] < 32 + 3 && zombie[f] > 30 + 2 && zombie[f + 2] < 0) {
									// The inner paddle sits at (p1 - 60) / 6, the big paddle's
									// position scaled into the small field: p1 = 360 gives 50, so
									// it spans 50..60.
									if (zombie[f + 1] < (p1 - 60) / 6 + 10 && zombie[f + 1] + 3 > (p1 - 60) / 6) {
										zombie[f + 2] = -zombie[f + 2];

										combo += 1;
										if (zombie[f + 4] == 0) {
											viewpoints = 11 * 5 + combo * level;
										}
										if (zombie[f + 4] == 1) {
											viewpoints = 12 * 5 + combo * level;
										}
										if (zombie[f + 4] == 2) {
											viewpoints = 13 * 5 + combo * level;
										}
										if (zombie[f + 4] == 3) {
											viewpoints = 14 * 5 + combo * level;
										}
										if (zombie[f + 4] == 4) {
											viewpoints = 58 + combo * level;
										}

										if (combo % 5 == 0) {
											level += 1;
											if (level == 7) {
												generate = true;
											}
											if (level == 15) {
												generate = true;
											}
										}
										x = f;

										points += viewpoints;

										pen[pe] = 0 + 36;
										pen[pe + 1] = (int) zombie[f + 1] + 5 + p1;
										pen[pe + 2] = 0 + 1000;
										pen[pe + 3] = (int) zombie[f + 4];
										pen[pe + 4] = viewpoints;
										pe += 5;
										if (pe >= pen.length) {
											pe = 0;
										}
										if (zombie[f + 4] == 4) {
											if (zombie[f + 6] == 0 && zombie[(int) zombie[f + 5] + 6] == 0) {
												zombie[f + 6] = 1;
												generate = true;
											}
										} else {
											generate = true;
										}
									}
								}
							}
						}
					}
					// From level 4 on, the last ball that bounced, scored or was lost in this step
					// bursts into 8 particles; small-field positions are moved to screen space by
					// adding p1.
					if (x >= 0) {
						if (level > 3) {

							for (int g2 = 8; g2 > 0; g2--) {
								zombie2[e] = zombie[x];
								zombie2[e + 1] = zombie[x + 1];
								if (x >= 10 * 7) {
									zombie2[e + 1] += p1;
								}
								zombie2[e + 2] = 1;
								zombie2[e + 3] = zombie[x + 4];
								e += 4;
								// Particles and labels are ring buffers; once full, the oldest
								// entries are overwritten.
								if (e >= zombie2.length) {
									e = 0;
								}
							}
						}
					}
					// Above level 7, random bursts of level - 5 particles appear with a chance of
					// level in 1000 per step.
					if (level > 7) {
						if (Math.random() * (1000) < level) {
							for (int r = level - 5; r > 0; r--) {
								zombie2[e] = (int) (Math.random() * 640);
								zombie2[e + 1] = (int) (Math.random() * 360) + 30 * 2;
								zombie2[e + 2] = 1;
								zombie2[e + 3] = (int) (Math.random() * 4);
								e += 4;
								if (e >= zombie2.length) {
									e = 0;
								}
							}
						}
					}

					spawnleft = false;
					win -= 10;
					if (win < 0) {
						// Spawn interval in milliseconds shrinks by 75 per level with a floor of
						// 400: level 10 gives 1250, and from level 22 on it stays 400.
						win = 2000 - level * 75;
						if (win < 400) {
							win = 400;
						}
						// The timed spawn goes to whichever field has fewer active balls, the big
						// field on a tie.
						if (live <= live2) {
							spawnleft = true;
						} else {
							generate = true;
						}
					}
					// Only the first free slot of the big field is filled; if all 10 are busy, no
					// ball spawns.
					if (spawnleft) {

						for (int d = 0; d < zombie.length / 2; d += 7) {
							if (zombie[d] <= 0) {
								int tx = (int) (Math.random() * 100);
								// Leftward speed grows with the level: at level 5 it lies between
								// -3.0 and -2.5 pixels per step.
								zombie[d + 2] = -2 - level * 0.2f + (float) (Math.random() * 0.5f);
								zombie[d + 3] = (float) (Math.random() * 5) - 2.5f;
								zombie[d] = 640 - 10;
								zombie[d + 1] = (float) (Math.random() * 270) + 75;

								// tx picks the type: below 33 gives type 0; 33..54 gives type 1;
								// higher values unlock types 2, 3 and 4 only at levels above 1, 2
								// and 3, and otherwise fall back to the lower type.
								if (tx < 33) {
									zombie[d + 3] = 0;
									zombie[d + 4] = 0;

								} else {
									if (tx >= 55 && level > 1) {
										if (tx >= 70 && level > 2) {
											if (tx >= 85 && level > 3) {

												zombie[d + 4] = 2;

												zombie[d + 3] = 0;
												zombie[d + 4] = 4;
												zombie[d + 6] = 0;
												zombie[d + 1] = (float) (Math.random() * 260) + 65;
												// attach a partner ball in the next free slot
												int h = d + 7;
												while (h < zombie.length / 2) {
													if (zombie[h] <= 0) {
														zombie[h + 2] = zombie[d + 2];
														zombie[h + 3] = 0;
														zombie[h + 1] = zombie[d + 1] + 40;
														zombie[h] = zombie[d];
														zombie[h + 4] = 4;
														zombie[h + 5] = d;
														zombie[h + 6] = 0;
														break;
													}
													h += 7;
												}
												zombie[d + 5] = h < zombie.length / 2 ? h : d;
											} else {
												// For type 3, [5] is set but unused by the movement,
												// which depends on phase [6] only.
												zombie[d + 5] = -1.4f;
												zombie[d + 3] = 0;
												zombie[d + 4] = 3;
												zombie[d + 6] = 0;
												zombie[d + 1] = (float) (Math.random() * 250) + 85;
											}
										} else {
											zombie[d + 4] = 2;
										}
									} else {
										zombie[d + 4] = 1;
									}
								}
								break;
							}
						}
					}
					if (generate) {
						generate = false;

						for (int d = zombie.length / 2; d < zombie.length; d += 7) {
							if (zombie[d] <= 0) {
								int tx = (int) (Math.random() * 100);
								// Small-field speed is roughly one tenth of the big field's: -0.19
								// - 0.035 * level, plus up to 0.015.
								zombie[d + 2] = -0.19f - level * 0.035f + (float) (Math.random() * 0.015f);
								zombie[d + 3] = (float) (Math.random() * 0.8f) - 0.4f;
								zombie[d + 1] = (float) (Math.random() * 55) + 1;
								// Small-field balls start at x 88, the right edge of the inner
								// field.
								zombie[d] = 4 * 22;

								if (tx < 33) {
									zombie[d + 3] = 0;
									zombie[d + 4] = 0;

								} else {
									if (tx >= 55 && level > 1) {
										if (tx >= 70 && level > 2) {
											if (tx >= 85 && level > 3) {

												zombie[d + 3] = 0;
												zombie[d + 4] = 4;
												zombie[d + 6] = 0;
												zombie[d + 1] = (float) (Math.random() * 45) + 1;
												// attach a partner ball in the next free slot
												int h = d + 7;
												while (h < zombie.length) {
													if (zombie[h] <= 0) {
														zombie[h + 2] = zombie[d + 2];
														zombie[h + 3] = 0;
														zombie[h + 1] = zombie[d + 1] + 7;
														zombie[h] = zombie[d];
														zombie[h + 4] = 4;
														zombie[h + 5] = d;
														zombie[h + 6] = 0;
														break;
													}
													h += 7;
												}
												zombie[d + 5] = h < zombie.length ? h : d;
											} else {
												zombie[d + 5] = 0.25f;
												zombie[d + 3] = 0;
												zombie[d + 4] = 3;
												zombie[d + 6] = 0;
												zombie[d + 1] = (float) (Math.random() * 40) + 10 + 1;
											}
										} else {
											zombie[d + 4] = 2;
										}
									} else {
										zombie[d + 4] = 1;
									}
								}
								break;
							}
						}
					}
					if (life <= 0) {
						state = 2;
					}
					live2 = live = 0;
				} else if (state == 2) {
					if (mousepressed == true) {
						state = 0;
					}
				}
				// Cleared after every step so that one click acts only once.
				mousepressed = false;
			} // next loop ticks

			osg.setColor(Color.BLACK);
			osg.fillRect(0, 0, 640, 480);

			osg.setFont(new Font("Monospaced", Font.BOLD, 10 * 2));

			// Particles are drawn in groups of 32 floats, 8 particles per burst; each of the 8 is
			// pushed outward in its own direction by its size, so a burst spreads as it grows.
			for (int p9 = 0; p9 < zombie2.length; p9 += 32) {

				for (int p0 = 0; p0 < 5 + 3; p0++) {
					{
						if (zombie2[p0 * 4 + p9 + 2] > 0) {
							osg.setColor(new Color(0, 5 * 35, 255, 155));
							if (zombie2[p0 * 4 + p9 + 3] == 0 || zombie2[p0 * 4 + p9 + 3] == 4) {
								osg.setColor(new Color(5 * 35, 10 * 5, 31 * 5, 155));
							}
							if (zombie2[p0 * 4 + p9 + 3] == 2) {
								osg.setColor(new Color(5 * 10, 5 * 35, 0, 155));
							}
							if (zombie2[p0 * 4 + p9 + 3] == 3) {
								osg.setColor(new Color(100, 100, 31 * 5, 155));
							}
							int kz = 0;
							int kz2 = 0;
							if (p0 > 2 * 2) {
								kz -= zombie2[p0 * 4 + p9 + 2];
							}
							if (p0 > 0) {
								if (p0 < 2 * 2) {
									kz += zombie2[p0 * 4 + p9 + 2];
								}
							}
							if (p0 < 2 || p0 == 2 * 3 + 1) {
								kz2 -= zombie2[p0 * 4 + p9 + 2];
							}
							if (p0 > 2) {
								if (p0 < 2 * 3) {
									kz2 += zombie2[p0 * 4 + p9 + 2];
								}
							}

							osg.fillRect((int) (zombie2[p0 * 4 + p9] + kz), (int) (zombie2[p0 * 4 + p9 + 1] + kz2), 4 * 10, 2 * 20);
						}
					}
				}
			}

			osg.setColor(new Color(255, (5 * 35), 0));
			osg.fillRect(30, p1, 20 * 3, 20 * 3);
			osg.setColor(new Color(5 * 25, 3 * 25, 0));
			osg.drawRect(30, p1, 20 * 3, 20 * 3);
			osg.setColor(new Color(3 * 25, 2 * 25, 0));
			// The dark mark inside the paddle is the inner paddle, at the same one-sixth scale as
			// the small-field balls.
			osg.fillRect(30 + 2, p1 + (p1 - 60) / 6, 2, 5 * 2);

			for (int d4 = 0; d4 < zombie.length; d4 += 7) {
				if (zombie[d4] > 0) {
					if (d4 < 10 * 7) {
						if (zombie[d4 + 4] == 0 || zombie[d4 + 4] == 4) {
							osg.setColor(new Color(5 * 35, 10 * 5, 31 * 5));
							osg.fillRect((int) zombie[d4], (int) zombie[d4 + 1], 4 * 5, 4 * 5);
							osg.setColor(new Color(5 * 25, 0, 20 * 5));
							osg.drawRect((int) zombie[d4], (int) zombie[d4 + 1], 4 * 5, 4 * 5);
						}
						if (zombie[d4 + 4] == 1) {
							osg.setColor(new Color(0, 5 * 35, 255));
							osg.fillRect((int) zombie[d4], (int) zombie[d4 + 1], 4 * 5, 4 * 5);
							osg.setColor(new Color(0, 5 * 15, (5 * 25)));
							osg.drawRect((int) zombie[d4], (int) zombie[d4 + 1], 4 * 5, 4 * 5);
						}
						if (zombie[d4 + 4] == 2 && blink > 0) {
							osg.setColor(new Color(5 * 10, 5 * 35, 0));
							osg.fillRect((int) zombie[d4], (int) zombie[d4 + 1], 4 * 5, 4 * 5);
							osg.setColor(new Color(0, 5 * 15, 0));
							osg.drawRect((int) zombie[d4], (int) zombie[d4 + 1], 4 * 5, 4 * 5);
						}
						if (zombie[d4 + 4] == 3) {
							osg.setColor(new Color(100, 100, 31 * (5)));
							osg.fillRect((int) zombie[d4], (int) zombie[d4 + 1], 4 * 5, 4 * 5);
							osg.setColor(new Color(10 * 5, 10 * 5, 25 * (5)));
							osg.drawRect((int) zombie[d4], (int) zombie[d4 + 1], 4 * 5, 4 * 5);
						}
					}

					if (d4 >= 10 * 7) {
						if (zombie[d4 + 4] == 0 || zombie[d4 + 4] == 4) {
							osg.setColor(new Color(5 * 35, 10 * 5, 31 * 5));
							// Small-field ball y is relative to the paddle top, so p1 is added for
							// drawing.
							osg.fillRect((int) zombie[d4], (int) (p1 + zombie[d4 + 1]), 3, 3);
							osg.setColor(new Color(5 * 25, 0, 20 * 5));
							osg.drawRect((int) zombie[d4], (int) (p1 + zombie[d4 + 1]), 3, 3);
						}
						if (zombie[d4 + 4] == 1) {
							osg.setColor(new Color(0, 5 * 35, 255));
							osg.fillRect((int) zombie[d4], (int) (p1 + zombie[d4 + 1]), 3, 3);
							osg.setColor(new Color(0, 5 * 15, (5 * 25)));
							osg.drawRect((int) zombie[d4], (int) (p1 + zombie[d4 + 1]), 3, 3);
						}
						if (zombie[d4 + 4] == 2 && blink > 0) {
							osg.setColor(new Color(5 * 10, 5 * 35, 0));
							osg.fillRect((int) zombie[d4], (int) (p1 + zombie[d4 + 1]), 3, 3);
							osg.setColor(new Color(0, 5 * 15, 0));
							osg.drawRect((int) zombie[d4], (int) (p1 + zombie[d4 + 1]), 3, 3);
						}
						if (zombie[d4 + 4] == 3) {
							osg.setColor(new Color(100, 100, 31 * 5));
							osg.fillRect((int) zombie[d4], (int) (p1 + zombie[d4 + 1]), 3, 3);
							osg.setColor(new Color(10 * 5, 10 * 5, 25 * 5));
							osg.drawRect((int) zombie[d4], (int) (p1 + zombie[d4 + 1]), 3, 3);
						}
					}
				}
			}

			for (int p8 = 0; p8 < pen.length; p8 += 5) {

				if (pen[p8 + 2] > 0) {
					{
						osg.setFont(osg.getFont().deriveFont(25f).deriveFont(Font.BOLD));
						// Labels with x between 29 and 37 come from the small field and get a 9
						// point font.
						if (pen[p8] > 27 + 1 * 1 && pen[p8] < 38) {
							osg.setFont(osg.getFont().deriveFont(9f).deriveFont(Font.BOLD));
						}

						osg.setColor(new Color(0, 5 * 35, 255));
						if (pen[p8 + 3] == 0 || pen[p8 + 3] == 4) {
							osg.setColor(new Color(5 * 35, 10 * 5, 31 * 5));
						}
						if (pen[p8 + 3] == 2) {
							osg.setColor(new Color(5 * 10, 5 * 35, 0));
						}
						if (pen[p8 + 3] == 3) {
							osg.setColor(new Color(100, 100, 31 * 5));
						}
						osg.drawString("+" + (String.valueOf(pen[p8 + 4])), pen[p8], pen[p8 + 1]);
					}
				}
			}

			osg.setColor(new Color(255, 255, 255));
			osg.setFont(osg.getFont().deriveFont(10f * 5).deriveFont(Font.BOLD));
			String title = "PongCeption";
			osg.drawString(title, 640 / 2 - osg.getFontMetrics().stringWidth(title) / 2, 40);

			if (state == 0) {
				osg.setFont(osg.getFont().deriveFont(5f * 5).deriveFont(Font.BOLD));
				String info = "The pong game in a pong game";
				osg.drawString(info, 640 / 2 - osg.getFontMetrics().stringWidth(info) / 2, 225);
				info = "Play with the mouse";
				osg.drawString(info, 640 / 2 - osg.getFontMetrics().stringWidth(info) / 2, 270);
				info = "Press a mousebutton to start the game";
				osg.drawString(info, 640 / 2 - osg.getFontMetrics().stringWidth(info) / 2, 460);
			}
			if (state == 1) {
				String showpoints, showcombo, showlevel;
				String select;
				showpoints = "" + String.valueOf(points);
				// HUD string layout: 7-digit points, "X", 3-digit level, "X", 5-digit combo; the
				// substring indices below depend on these widths.
				while (showpoints.length() < 7) {
					showpoints = "0" + showpoints;
				}
				showpoints += "X";
				showlevel = "" + String.valueOf(level);
				while (showlevel.length() < 3) {
					showlevel = "0" + showlevel;
				}
				showpoints += showlevel + "X";
				showcombo = "" + String.valueOf(combo);
				while (showcombo.length() < 5) {
					showcombo = "0" + showcombo;
				}
				select = showpoints + showcombo;

				osg.setColor(new Color(255, 5 * 35, 0));
				osg.drawString(select.substring(0, 7), 40, 470);

				osg.setColor(new Color(10 * 5, 31 * 5, 31 * 5));
				int os = osg.getFontMetrics().stringWidth(select.substring(0, 7));
				osg.drawString(select.substring(7, 8), 40 + os, 470);

				os = osg.getFontMetrics().stringWidth(select.substring(0, 11));
				osg.drawString(select.substring(11, 12), 40 + os, 470);

				osg.setColor(new Color(35 * 5, 10 * 5, 31 * 5));
				os = osg.getFontMetrics().stringWidth(select.substring(0, 8));
				osg.drawString(select.substring(8, 11), 40 + os, 470);

				osg.setColor(new Color(15 * 5, 15 * 5, 31 * 5));
				os = osg.getFontMetrics().stringWidth(select.substring(0, 12));
				osg.drawString(select.substring(12), 40 + os, 470);
			}
			if (state == 2) {
				osg.setFont(osg.getFont().deriveFont(5f * 5).deriveFont(Font.BOLD));
				String info = "Press a mousebutton to continue";
				osg.drawString(info, 640 / 2 - osg.getFontMetrics().stringWidth(info) / 2, 460);

				osg.setFont(osg.getFont().deriveFont(10f * 5).deriveFont(Font.BOLD));

				osg.setColor(new Color(255, 5 * 35, 0));
				osg.drawString("Points: ", 100, 170);
				info = String.valueOf(points);
				osg.drawString(info, 540 - osg.getFontMetrics().stringWidth(info), 170);

				osg.setColor(new Color(35 * 5, 10 * 5, 31 * 5));
				osg.drawString("Level: ", 100, 270);
				info = String.valueOf(level);
				osg.drawString(info, 540 - osg.getFontMetrics().stringWidth(info), 270);

				osg.setColor(new Color(100, 100, 31 * 5));
				osg.drawString("max Hits: ", 100, 370);
				info = String.valueOf(maxcombo);
				osg.drawString(info, 540 - osg.getFontMetrics().stringWidth(info), 370);

			}

			osg.setColor(new Color(255, 255, 0));
			osg.fillRect(30, 10 * 5, 116 * 5, 2 * 5);
			osg.fillRect(30, 84 * 5, 116 * 5, 2 * 5);
			osg.setColor(new Color(35 * 5, 35 * 5, 0));
			osg.drawRect(30, 10 * 5, 116 * 5, 2 * 5);
			osg.drawRect(30, 84 * 5, 116 * 5, 2 * 5);
			

			if (life < 10) {
				osg.setColor(new Color(255, 0, 0));
				// Red bar shows lost lives: 570 - life * 57 pixels, so 0 at 10 lives and 570 at 0.
				osg.fillRect(35, 10 * 5 + 2, 114 * 5 - life * 57, 2 * 5 - 3);
			}

			osg.setColor(new Color(35 * 5, 10 * 5, 31 * 5));
			// Combo bar fills by 114 pixels per hit and empties on every fifth hit, when the level
			// rises.
			osg.fillRect(35, 84 * 5 + 2, (combo % 5) * 114, 2 * 5 - 3);

			g.drawImage(mem, 0, 0, null);

			try {
				Thread.sleep(10);
			} catch (Exception ex) {
			}

			// Ends the thread when the applet is stopped; start() makes a new one.
			if (!isActive()) {
				return;
			}
		} // next forever

	} // next run

	private int mousey;
	private boolean mousepressed;


	@SuppressWarnings("deprecation")
	public final boolean handleEvent(Event evt) {
		// 503 and 506 are Event.MOUSE_MOVE and MOUSE_DRAG, and 501 is MOUSE_DOWN; returning false
		// lets the event go on to default handling.
		if (evt.id == 503 || evt.id == 506) {
			mousey = evt.y;
		}
		if (evt.id == 501) {
			mousepressed = true;
		}
		return false;
	}

}
