/*
 * Runs a tile-based puzzle game in an applet. One thread steps the game logic in fixed 10 ms
 * slices, then paints a 480×480 frame off-screen and copies it to the screen. The player walks by
 * itself, falls through empty cells, turns at solid cells and restarts the level on spikes; the
 * user only switches levels and holds digit keys to jump between numbered pads. processEvent
 * records held keys in the shared keys array, which the loop reads and clears. Setting grid[0][0]
 * to -1 is the shared request to rebuild the grid from levels[state[0]].
 */
import java.applet.Applet;
import java.awt.AWTEvent;
import java.awt.Color;
import java.awt.Font;
import java.awt.Graphics2D;
import java.awt.RenderingHints;
import java.awt.event.KeyEvent;
import java.awt.image.BufferedImage;

public class J extends Applet implements Runnable
{
	/**
	 * Each string holds 12 rows of 14 cells in row-major order, 168 characters. Digits give cell
	 * codes 0 to 6 directly, and letters from 'a' give 10 upward.
	 */
	private final String[] levels = {
			"111111111111111111111111111111111111111111111110110111111a1120110311b100000011000000111111111111111000100010001110101010101011100010001010111010101110101110101011100011",
			"111111111111111111131d11111111110000011111111111111111110121111a44b11000000000000000111111111111110010010001011110101101010010001001000101011010110101011100100101010111",
			"11111111111111111111111111111111011101116612a1011101b16100000111000000661111c111111136e1011101d15100000111000000111111f1111111111111111111111111111111111144444444444444",
			"1111111111111111111111111121d1111111111000000111111111110001111111111100051c11111111000000111111110000001111111100000011a1111100000000011111000000000111660000000001e163",
			"11111111111111111111111111111111111c11111111111111111111111111111111111111111111116611211b611111630000000100000010110105011111000000010100011000010a01000111001104011111",
			"362a111111111100001111111111111111f111111111000001111111111111111d111111111000001111111111c1511e111111110000001111111111111111111111111100001111111b11111144444400044444",
			"111111211111111b11100011111110000011111a1111111111000011441111111114446661111111111163611111111c110000011110000111111111111111111111111111111111d51111111144440004444444",
			"11111111111111111c1112111a1100000666600000b11111111111111111111113111d11110000001111111111111111111111111111511100000111100000000001ef1000000000011110000000000444400000",
			"661111111111113621a111b1111100000111000111111111111111111111511111111d111100001111101e11000011c1101000000000011010000000000110100000000001101000000000011044444444444444",
			"1111111111111131b1111111111100011111111111111111111111e1111111111111111111c11111111111111111111111111111d111111f111111111111111111111111111121a1111111111100044444444444",
			"111111b3111111101010001011011010101010110110001010101101110110101011011101100010000111111111211111101110100010111011101010100110101010101010110101100010111a11d11c11f1e1",
													};
	// 0: level index, 1: started, 2: level solved
	private final int state[] = new int[3];
	/**
	 * Indexed by AWT key code. The loop clears the entries it consumes and replaces the whole
	 * array on each level load, so no press carries over.
	 */
	private boolean[] keys = new boolean[256];
	public final void start()
	{
		// processEvent receives key events, which it casts to KeyEvent.
		enableEvents(AWTEvent.KEY_EVENT_MASK);
		new Thread(this).start();
	}

	public final void run()
	{

		// Each frame is built here and copied in one drawImage call, so a half-painted frame never
		// reaches the screen.
		BufferedImage image = new BufferedImage(480, 480,BufferedImage.TYPE_INT_RGB);
		Graphics2D g = image.createGraphics();
		g.setRenderingHint(RenderingHints.KEY_ANTIALIASING,RenderingHints.VALUE_ANTIALIAS_ON);
		Graphics2D screen = (Graphics2D) getGraphics();

		long lastTime = System.nanoTime();
		// Starting at one full step makes the first pass load a level before anything is drawn.
		long accumulator = 10000000;
		int dir = 1;
		// A 1×1 grid holding -1 is the load request, so the first step builds level state[0].
		int grid[][] = new int[1][1];
		grid[0][0] = -1;
		// 0: x, 1: y, 2: teleport cooldown, 3: fall speed
		float pos[] = new float[4];

		do {
			long now = System.nanoTime();
			accumulator += now - lastTime;
			// Each pass is one 10 ms step. Several passes run after a slow frame, so movement
			// speed does not depend on frame rate.
			while (accumulator >= 10000000)
			{
				accumulator -= 10000000;
				if (grid[0][0] == -1)
				{
					// Wraps the index: next past the last level gives level 0, and previous before
					// the first gives the last.
					if(state[0] >= levels.length)state[0] = 0;
					if(state[0]  < 0)state[0] =levels.length - 1;
					String levelData = levels[state[0]];
					// The extra rows and columns stay 0 and form a solid border, so lookups at
					// y-1, y+1, x-1 and x+1 stay in the array for inner cells.
					grid = new int[12+2][14+2];
					pos = new float[4];
					for(int y=0;y<12;y++)
						for(int x=0;x<14;x++)
						{
							char c = levelData.charAt(y * 14 + x);
							if(c<'<')
							{
								grid[y+1][x+1] = c-'0';
								// Code 2 marks the start cell. The player goes to that cell's
								// pixel corner at 30 px per cell, and the cell becomes empty code
								// 1. For example, column 3 of the first row gives grid[1][4] and
								// pos (120, 30).
								if(grid[y+1][x+1] == 2)
								{
									pos[0]=(x+1)*30;
									pos[1]=(y+1)*30;
									dir = 1;
									grid[y+1][x+1] = 1;
								}
							}
							else grid[y+1][x+1] = c-'a'+10;
						}

					// Each load goes back to waiting for the start key and clears the solved flag.
					state[1] = 0;
					state[2] = 0;
					keys = new boolean[256];
				}
				else
				{
					// N: next level
					if (keys[KeyEvent.VK_N])
					{
						// Adding one step forces another pass, so the level is rebuilt before
						// drawing. The drawing loop would otherwise read grid[-1] for the nonzero
						// cell holding -1.
						grid[0][0] = -1;
						state[0]++;
						keys[KeyEvent.VK_N] = false;
						accumulator += 10000000;
					}
					// P: previous level
					else if (keys[KeyEvent.VK_P])
					{
						grid[0][0] = -1;
						state[0]--;
						keys[KeyEvent.VK_P] = false;
						accumulator += 10000000;
					}
					// R: restart level
					else if (keys[KeyEvent.VK_R])
					{
						grid[0][0] = -1;
						keys[KeyEvent.VK_R] = false;
						accumulator += 10000000;
					}
					else if (state[1] == 0 || state[2] == 1)
					{
						// Consumes only the first held key, lowest code first.
						for(int i = 0;i<keys.length;i++)
							if(keys[i])
							{
								keys[i] = false;
								if(state[1] == 0)
								{
									// Digit and numpad keys 1 to 6 are set back to true after
									// starting, because holding them selects teleport pads.
									if(i >= KeyEvent.VK_1 && i < KeyEvent.VK_7 || i >= KeyEvent.VK_NUMPAD1 && i < KeyEvent.VK_NUMPAD7)
										keys[i] = true;
									state[1] = 1;
								}
								else
								{
									grid[0][0] = -1;
									state[0]++;
									accumulator += 10000000;
								}
								break;
							}
					}
					else if (state[1] == 1)
					{
						// After a teleport, pos[2] counts down one per step; another jump needs it
						// back at 0.
						pos[2] -= 1;
						if (pos[2] < 0) pos[2] = 0;
						// 0.87 px per 10 ms step, about 87 px per second.
						if (dir != 0) pos[0]+=.87f;
						else pos[0]-=.87f;
						// Once falling, speed grows by 0.025 px per step. The 0.001 seed below
						// makes pos[3] positive so this starts.
						if (pos[3] > 0) pos[3]+=.25f*.1f;
						pos[1] += pos[3];
						// pos[1] is the top of the player's cell, so y is the row under the feet.
						// x0, x1 and x2 sample the left edge, centre and right edge of the sprite.
						// For example, pos (120, 30) gives y = 2 and x0 = x1 = x2 = 4.
						int y = (int)(pos[1]/30)+1;
						int x0 = (int)((pos[0]+7)/30);
						int x1 = (int)((pos[0]+15)/30);
						int x2 = (int)((pos[0]+23)/30);
						// When both edges are over empty cells, a fall starts unless one is
						// already running.
						if(grid[y][x0] == 1 && grid[y][x2] == 1)
						{
							if(pos[3] == 0)pos[3] = .01f*.1f;
						}
						else{
							// Landing needs code 0 or 6 under the centre. The fall stops and the
							// player snaps to the top of that row.
							if(grid[y][x1] == 0 || grid[y][x1] == 6)
							{
								pos[3]=0;
								pos[1]=(y-1)*30;
							}
							// Spikes under an edge restart the level only when neither edge is
							// over empty space.
							if ((grid[y][x0] == 4 || grid[y][x2] == 4) && grid[y][x0]!=1 && grid[y][x2]!=1)
							{
								grid[0][0] = -1;
								accumulator += 10000000;
							}
						}
						int firstRow=1;
						// While falling, firstRow is 0, so the spike and wall checks include the
						// row under the feet.
						if(pos[3]!=0)firstRow=0;
						// While standing, spikes in the player's own row restart the level. While
						// falling, spikes in the row below do too.
						if (grid[y-firstRow][x0] == 4 || grid[y-firstRow][x2] == 4)
						{
							grid[0][0] = -1;
							accumulator += 10000000;
						}
						// Code 0 or 6 at either edge, in the checked rows, turns the player
						// around.
						for(int ay=firstRow;ay<2;ay++)
						{
							if (grid[y - ay][x0] == 0 || grid[y - ay][x2] == 0)
							{
								dir = dir!=0?0:1;
								break;
							}
							if (grid[y - ay][x0] == 6 || grid[y - ay][x2] == 6)
							{
								dir = dir!=0?0:1;
								break;
							}
						}
						int range=1;
						int x = (int)(pos[0]/30);
						// Cell effects fire only while the left edge lies in the 1 px just past a
						// column boundary. Because x is floored, 60.5 gives x = 2 and counts,
						// while 59.5 gives x = 1 and does not. A step of 0.87 px cannot jump over
						// that window.
						if(x*30-range < pos[0] && x*30+range > pos[0])
						{
							// Solving pauses movement: the start-or-solved branch above then waits
							// for a key.
							if(grid[y-1][x] == 3)state[2] = 1;
							// Touching code 5 turns every 5 and 6 in the grid into empty code 1.
							if(grid[y-1][x] == 5)
								for(int ay=0;ay<grid.length;ay++)
									for(int ax=0;ax<grid[ay].length;ax++)
										if(grid[ay][ax] == 5||grid[ay][ax] == 6)
											grid[ay][ax] = 1;
							// A pad in the player's own row takes priority over one beneath it.
							if(grid[y-1][x] >= 10||grid[y][x] >= 10)
							{
								int tile = grid[y][x];
								if(grid[y-1][x] >= 10)tile = grid[y-1][x];
								// Pad code n matches key code n+39 on the digit row and n+87 on
								// the numpad. For example, code 10 matches '1' and NUMPAD1.
								if(keys[tile + 39] || keys[tile + 87])
								{
									// teleport to the first tile of another held number
									for(int i = 10;i<20;i++)
										if(tile != i && (keys[i + 39] || keys[i + 87]))
										{
											// The first pad with code i in row-major order is the
											// destination. Only the inner loop breaks, but later
											// matches change nothing because the cooldown is then
											// 20.
											for(int ay=0;ay<grid.length;ay++)
											{
												for(int ax=0;ax<grid[ay].length;ax++)
												{
													if(grid[ay][ax] == i)
													{
														int xd = -1;
														if(dir != 0)xd = 1;
														if(pos[2] <= 0)
														{
															// The 1 px shift in the facing direction puts the
															// left edge outside the alignment window. For
															// example, ax*30+1 fails the strict check for column
															// ax, so the destination pad does not fire again on
															// arrival.
															pos[0] = ax*30 + xd;
															pos[1] = ay*30;
															// 20 steps, or 200 ms, before another jump.
															pos[2] = 20;
														}
														break;
													}
												}
											}
											break;
										}
								}
							}
						}
					}
				}
			}
			lastTime = now;

			// フロアー
			g.setColor(Color.GRAY);
			g.fillRect(0,0,480,480);

			// タイル描画
			g.setFont(g.getFont().deriveFont(20.0f).deriveFont(Font.BOLD));
			// Only nonzero cells are drawn, so the border is skipped and neighbour lookups stay in
			// bounds. Rows are drawn 30 px lower than their grid position, matching the player's
			// offset.
			for(int y=0;y<grid.length;y++)
				for(int x=0;x<grid[y].length;x++)
					if (grid[y][x] != 0)
					{
						g.setColor(Color.LIGHT_GRAY);
						g.fillRect(x*30,y*30+30,30,30);
						g.setColor(Color.DARK_GRAY);
						// Each edge next to a code 0 cell gets a dark line.
						if (grid[y-1][x] == 0) g.drawLine(x*30,y*30+30,(x+1)*30,y*30+30);
						if (grid[y+1][x] == 0) g.drawLine(x*30,(y+1)*30+30,(x+1)*30,(y+1)*30+30);
						if (grid[y][x-1] == 0) g.drawLine(x*30,y*30+30,(x+0)*30,(y+1)*30+30);
						if (grid[y][x+1] == 0) g.drawLine((x+1)*30,y*30+30,(x+1)*30,(y+1)*30+30);
						if (grid[y][x] == 3)
						{
							g.setColor(Color.YELLOW);
							g.fillRect(x*30+ 8,y*30+30+12,16,16);
							g.setColor(Color.WHITE);
							g.fillRect(x*30+ 8,y*30+30+14,14,2);
							g.setColor(new Color(0xA2614F));
							g.fillRect(x*30+10,y*30+30+12,3,8);
							g.fillRect(x*30+18,y*30+30+12,3,8);
							g.setColor(Color.BLACK);
							g.drawRect(x*30+ 7,y*30+30+11,16,16);
							g.drawRect(x*30+ 9,y*30+30+11, 4,9);
							g.drawRect(x*30+17,y*30+30+11, 4,9);
							g.drawRect(x*30+ 7,y*30+30+22,16,5);
							g.drawRect(x*30+ 9,y*30+30+22, 4,3);
							g.drawRect(x*30+17,y*30+30+22, 4,3);
						}
						if (grid[y][x] == 4)
						{
							// Seven points step 5 px across the cell while y alternates between
							// bottom and top, giving three spikes.
							int xs[] = new int[7];
							int ys[] = new int[7];
							int v=5;
							xs[0] = x*30;
							ys[0] = (y+1)*30+30;
							for(int i=0;i<6;i++)
							{
								xs[i+1] = x*30+v*(i+1);
								if(i%2==0)ys[i+1] = (y+1)*30-29+30;
								else      ys[i+1] = ys[i-1];
							}
							g.setColor(Color.BLACK);
							g.fillPolygon(xs,ys,7);
						}
						if (grid[y][x] == 5)
						{
							g.setColor(Color.DARK_GRAY);
							g.fillOval(x*30+ 8,y*30+30+ 8,6,14);
							g.fillRect(x*30+14,y*30+30+14,7, 3);
							g.fillRect(x*30+18,y*30+30+17,2, 1);
						}
						if (grid[y][x] == 6)
						{
							g.setColor(Color.DARK_GRAY);
							g.fillRect(x*30+ 4,y*30+30+ 4,22,22);
							g.setColor(Color.LIGHT_GRAY);
							g.fillOval(x*30+ 8,y*30+30+ 8,6,14);
							g.fillRect(x*30+14,y*30+30+14,7, 3);
							g.fillRect(x*30+18,y*30+30+17,2, 1);
						}
						if (grid[y][x] >= 10)
						{
							g.setColor(Color.RED);
							if (grid[y][x] == 11)g.setColor(Color.YELLOW);
							if (grid[y][x] == 12)g.setColor(Color.GREEN);
							if (grid[y][x] == 13)g.setColor(new Color(110,236,236));
							if (grid[y][x] == 14)g.setColor(Color.PINK);
							if (grid[y][x] == 15)g.setColor(Color.MAGENTA);
							int size=20;
							// A pad grows from 20 to 26 px while its key is held. Its label,
							// grid-9, shows 1 to 6.
							if(keys[grid[y][x] + 39] || keys[grid[y][x] + 87])
								size = 26;
							g.fillRoundRect(x*30+15-size/2,y*30+30+15-size/2,size,size,5,5);
							g.setColor(Color.BLACK);
							g.drawRoundRect(x*30+15-size/2,y*30+30+15-size/2,size,size,5,5);
							g.drawString(String.valueOf(grid[y][x]-9), x*30+10,y*30+53);
						}

					}

			// プレイヤー描画
			g.setColor(new Color(0x81523E));
			g.fillRect((int)pos[0]+10,(int)pos[1]+30+ 5, 9, 2);
			g.fillRect((int)pos[0]+ 8,(int)pos[1]+30+ 7,13, 6);
			g.setColor(new Color(0xFDBC6F));
			g.fillRect((int)pos[0]+10,(int)pos[1]+30+ 9, 9, 8);
			g.fillRect((int)pos[0]+ 9,(int)pos[1]+30+13,11, 3);
			g.setColor(Color.BLACK);
			g.fillRect((int)pos[0]+ 8,(int)pos[1]+30+12,13, 1);
			g.fillRect((int)pos[0]+10,(int)pos[1]+30+11, 4, 4);
			g.fillRect((int)pos[0]+15,(int)pos[1]+30+11, 4, 4);
			g.fillRect((int)pos[0]+11,(int)pos[1]+30+27, 2, 2);
			g.fillRect((int)pos[0]+16,(int)pos[1]+30+27, 2, 2);
			g.setColor(new Color(0xD9FFD9));
			g.fillRect((int)pos[0]+ 7,(int)pos[1]+30+18,15, 3);
			g.fillRect((int)pos[0]+ 9,(int)pos[1]+30+17,11, 1);
			g.setColor(new Color(0x2B2B81));
			g.fillRect((int)pos[0]+ 9,(int)pos[1]+30+21,11, 2);
			g.fillRect((int)pos[0]+10,(int)pos[1]+30+23, 9, 2);
			g.fillRect((int)pos[0]+11,(int)pos[1]+30+25, 2, 2);
			g.fillRect((int)pos[0]+16,(int)pos[1]+30+25, 2, 2);
			g.setColor(new Color(0xFDBC6F));
			g.fillRect((int)pos[0]+ 8,(int)pos[1]+30+20, 2, 2);
			g.fillRect((int)pos[0]+19,(int)pos[1]+30+20, 2, 2);

			// タイトルバー
			g.setColor(Color.LIGHT_GRAY);
			g.fillRect(0,0,480,40);
			g.setColor(Color.DARK_GRAY);
			g.drawRect(0,0,479,40);
			String title = "ApoBeam4k";
			g.drawString(title, 240-g.getFontMetrics().stringWidth(title)/2, 30);
			// The bottom banner shows before the start key is pressed and after a level is solved.
			if(state[1] <= 0 || state[2] > 0)
			{
				// 表示文字列
				g.setColor(Color.LIGHT_GRAY);
				g.fillRect(0,440,480,40);
				g.setColor(Color.DARK_GRAY);
				g.drawRect(0,440,479,39);
				if(state[1] <= 0)
				{
					String text = "Press any key to start";
					g.drawString(text, 240-g.getFontMetrics().stringWidth(text)/2, 470);
				}
				else
				{
					g.setFont(g.getFont().deriveFont(15.0f).deriveFont(Font.BOLD));
					String text = "Congratulation!";
					g.drawString(text, 240-g.getFontMetrics().stringWidth(text)/2, 470-14);
					text = "Press any key to start the next level!";
					g.drawString(text, 240-g.getFontMetrics().stringWidth(text)/2, 470+6);
				}
			}
			g.setFont(g.getFont().deriveFont(15.0f).deriveFont(Font.BOLD));
			g.drawString("level: "+String.valueOf(state[0]+1)+" / "+levels.length, 10, 30);

			screen.drawImage(image, 0, 0, null);

			try
			{
				// The sleep caps the loop near 100 frames a second, while the accumulator keeps
				// logic time steady.
				Thread.sleep(10);
			}
			catch(Exception e)
			{

			}
		}while(isActive());
	}

	/**
	 * Runs on the AWT event thread. It sets a flag on press and clears it on release, and the game
	 * thread consumes the flags.
	 */
	public final void processEvent(AWTEvent event)
	{
		KeyEvent ev = (KeyEvent)event;
		// Codes of 256 and above are dropped to fit the keys array.
		if (event.getID() == KeyEvent.KEY_PRESSED && ev.getKeyCode() < 256) keys[ev.getKeyCode()] = true;
		if (event.getID() == KeyEvent.KEY_RELEASED && ev.getKeyCode() < 256) keys[ev.getKeyCode()] = false;
	}
}
