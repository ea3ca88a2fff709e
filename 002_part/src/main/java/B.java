/*
 * Runs a nested breakout game as an applet: an outer breakout whose bricks are twelve small
 * breakout games, each with its own bricks, balls and a scaled copy of the shared paddle. start
 * launches a thread whose run loop advances the simulation in fixed 10 ms ticks and repaints an
 * offscreen image each frame. processEvent, on the AWT event thread, sets the key flags that run
 * reads. A ball striking an inner game bounces off it and spawns a smaller ball inside; clearing
 * an inner game removes it and releases its balls into the outer field.
 */
import java.applet.Applet;
import java.awt.AWTEvent;
import java.awt.Color;
import java.awt.Font;
import java.awt.Graphics2D;
import java.awt.RenderingHints;
import java.awt.event.KeyEvent;
import java.awt.image.BufferedImage;

public class B extends Applet implements Runnable
{
	/**
	 * Written by the event thread in processEvent and read by the game thread in run, hence
	 * volatile; enterReleased is cleared after every simulation tick.
	 */
	private volatile boolean leftDown,rightDown,enterReleased;
	@Override
	public final void start()
	{
		// With no listener registered, key events reach processEvent only because they are enabled
		// here.
		enableEvents(AWTEvent.KEY_EVENT_MASK);
		new Thread(this).start();
	}
	@Override
	public final void run()
	{
		// Frames are drawn into this 540x480 image and copied to the applet at the end of each
		// frame, so a partly drawn frame is not shown.
		BufferedImage buffer=new BufferedImage(540,480,BufferedImage.TYPE_INT_RGB);
		Graphics2D g=buffer.createGraphics();
		g.setRenderingHint(RenderingHints.KEY_ANTIALIASING,RenderingHints.VALUE_ANTIALIAS_ON);
		Graphics2D screen=(Graphics2D)getGraphics();
		// lag collects real elapsed nanoseconds and each 10 ms of it runs one tick, so a slow
		// frame is caught up with several ticks.
		long lastTime=System.nanoTime();
		long lag=0;
		// state 0 shows the title or result screen and state 1 runs the game; elapsed counts
		// simulated milliseconds, and ballCount counts active balls in all games.
		int ballCount=0,state=0,elapsed=0;
		// 210 centres the 120 wide paddle in the 540 wide field; scale equals 540/77 to the shown
		// digits and converts outer coordinates, speeds and the paddle into an inner game's 77
		// pixel cell.
		float paddleX=210.0F,scale=7.012987F;
		// Grid origin of the inner games; cells step 77 across and wrap once x passes 460, giving
		// 6 columns at 32, 109, 186, 263, 340 and 417, and 58 down.
		int gridX=32,gridY=8;
		// Index 0 colours the outer game's own balls and index n colours inner game n; each ball's
		// colour slot holds such an index.
		Color colors[]={new Color(255,255,255),new Color(200,100,100),new Color(200,175,100),new Color(150,200,100),new Color(100,200,200),new Color(100,125,200),new Color(150,100,200),new Color(200,100,175),new Color(200,150,50),new Color(125,200,50),new Color(50,200,75),new Color(50,75,200),new Color(125,50,200),new Color(200,50,175)};
		// 267 floats per game: [0] cleared flag, [1..250] 50 balls of x,y,vx,vy,colour, [251..262] brick states
		float data[]=new float[4539];
		do
		{
			long now=System.nanoTime();
			lag+=now-lastTime;
			while(lag>=10000000L)
			{
				lag-=10000000L;
				if(state==0)
				{
					// A fresh zeroed array leaves every cleared flag and brick at 0, meaning
					// present; each ball slot is then marked free with x -1 and given its game's
					// colour index.
					if(enterReleased)
					{
						state=1;
						ballCount=1;
						elapsed=0;
						data=new float[4539];
						for(int block=0;block<13;block++)
						{
							for(int ball=1;ball<251;ball+=5)
							{
								data[block*267+ball]=-1.0F;
								data[block*267+4+ball]=block;
							}
						}
						// Launches five balls from (265,445) upward at vy -1.6, each with vx drawn
						// from [-1.5, 1.5).
						for(int ball=0;ball<5;ball++)
						{
							data[ball*5+1]=265.0F;
							data[ball*5+2]=445.0F;
							data[ball*5+3]=(float)(Math.random()*3.0-1.5);
							data[ball*5+4]=-1.6F;
						}
						paddleX=210.0F;
					}
				}
				else if(state==1)
				{
					elapsed+=10;
					if(leftDown) paddleX-=4.5F;
					if(rightDown) paddleX+=4.5F;
					// Clamping to 0..420 keeps the 120 wide paddle inside the field.
					if(paddleX<0.0F) paddleX=0.0F;
					if(paddleX>420.0F) paddleX=420.0F;
					ballCount=0;
					int remaining=12;
					// Top-left of the game being updated: (0,0) for the outer game, then each grid
					// cell in order.
					int boxX=0;
					int boxY=0;
					for(int block=0;block<13;block++)
					{
						if(data[block*267]==0.0F)
						{
							for(int ball=1;ball<251;ball+=5)
							{
								// A negative x marks a free slot.
								if(data[ball+block*267]>=0.0F)
								{
									ballCount++;
									data[ball+block*267]+=data[ball+block*267+2];
									data[ball+block*267+1]+=data[ball+block*267+3];
									// Vertical speed grows by 0.0001 per tick in its own
									// direction, so balls slowly speed up; a vy of exactly 0 stays
									// 0.
									if(data[ball+block*267+3]>0.0F) data[ball+block*267+3]+=0.0001F;
									else if(data[ball+block*267+3]<0.0F) data[ball+block*267+3]-=0.0001F;
									// Requiring an upward vy keeps a just-reflected ball from
									// bouncing again on the next tick.
									if(data[ball+block*267+1]<boxY&&data[ball+block*267+3]<0.0F)
									{
										data[ball+block*267+3]=-data[ball+block*267+3];
										data[ball+block*267+1]=boxY;
									}
									if(block==0)
									{
										// The ball is 10 wide, so the right wall is reached when
										// x+10 passes 540; a ball at 0 or less is moved to 0.0001
										// so it stays active (x>=0) and drawn (x>0).
										if(data[ball+block*267]<=0.0F&&data[ball+block*267+2]<0.0F||data[ball+block*267]+10.0F>540.0F&&data[ball+block*267+2]>0.0F)
										{
											data[ball+block*267+2]=-data[ball+block*267+2];
											if(data[ball+block*267]<=0.0F) data[ball+block*267]=0.0001F;
										}
										// Setting x to -1 frees the slot, and ballCount is
										// corrected for this tick.
										if(data[ball+block*267+1]>480.0F&&data[ball+block*267+3]>0.0F)
										{
											ballCount--;
											data[ball+block*267]=-1.0F;
										}
										if(data[ball+block*267+3]>0.0F&&data[ball+block*267]<paddleX+120.0F&&data[ball+block*267]+10.0F>paddleX&&data[ball+block*267+1]<465.0F&&data[ball+block*267+1]+10.0F>455.0F)
										{
											data[ball+block*267+3]=-data[ball+block*267+3];
											// New vx depends on where the ball hit: x=paddleX+55
											// gives 1.5-65*3/130=0, while x=paddleX-9 gives about
											// -1.48 and x=paddleX+119 about 1.48.
											data[ball+block*267+2]=1.5F-(paddleX+120.0F-data[ball+block*267])*3.0F/130.0F;
										}
										// find the inner game the ball overlaps most
										int cellX=gridX;
										int cellY=gridY;
										int hitBlock=-1;
										int unusedBlock=-1;
										float unusedDepth=-1.0F;
										float bestDepth=-1.0F;
										// cellX and cellY advance for every target, cleared or
										// not, so each position stays tied to its index.
										for(int target=1;target<13;target++)
										{
											if(data[target*267]==0.0F&&data[ball+block*267]<cellX+77&&data[ball+block*267]+10.0F>cellX&&data[ball+block*267+1]<cellY+58&&data[ball+block*267+1]+10.0F>cellY)
											{
												float depth;
												// Near the bottom or top face, a corner contact
												// whose horizontal overlap exceeds the vertical one
												// is scored by the horizontal overlap, else by the
												// vertical one; for example, a mid-cell ball at
												// y=cellY+55 scores 3, and a ball within the side
												// band scores 6.
												if(data[ball+block*267+1]>cellY+53)
												{
													if(data[ball+block*267]+10.0F<cellX+5&&data[ball+block*267]+10.0F-cellX>cellY+58-data[ball+block*267+1]) depth=data[ball+block*267]+10.0F-cellX;
													else if(data[ball+block*267]+5.0F>cellX+77&&cellX+77-data[ball+block*267]>cellY+58-data[ball+block*267+1]) depth=cellX+77-data[ball+block*267];
													else depth=cellY+58-data[ball+block*267+1];
												}
												else if(data[ball+block*267+1]+10.0F<cellY+5)
												{
													if(data[ball+block*267]+10.0F<cellX+5&&data[ball+block*267]+10.0F-cellX>data[ball+block*267+1]+10.0F-cellY) depth=data[ball+block*267]+10.0F-cellX;
													else if(data[ball+block*267]+5.0F>cellX+77&&cellX+77-data[ball+block*267]>data[ball+block*267+1]+10.0F-cellY) depth=cellX+77-data[ball+block*267];
													else depth=data[ball+block*267+1]+10.0F-cellY;
												}
												else depth=6.0F;
												// The deepest overlap wins; on a tie the earlier
												// target keeps it.
												if(hitBlock<0||bestDepth<depth)
												{
													hitBlock=target;
													bestDepth=depth;
												}
											}
											cellX+=77;
											if(cellX>460)
											{
												cellX=gridX;
												cellY+=58;
											}
										}
										// Walks the grid again to recover the cell position of
										// hitBlock.
										int hitX=gridX;
										int hitY=gridY;
										if(hitBlock>=0)
										{
											for(int target=1;target<13;target++)
											{
												if(target==hitBlock)
												{
													// side hit: 0 top, 1 right, 2 bottom, 3 left
													int side;
													// Uses the same face tests as the depth search, then
													// moves the outer ball just outside the struck face
													// so it is not hit again next tick.
													if(data[ball+block*267+1]>hitY+53)
													{
														if(data[ball+block*267]+10.0F<hitX+5&&data[ball+block*267]+10.0F-hitX>hitY+58-data[ball+block*267+1])
														{
															data[ball+block*267+2]=-data[ball+block*267+2];
															data[ball+block*267]=hitX-10;
															side=3;
														}
														else if(data[ball+block*267]+5.0F>hitX+77&&hitX+77-data[ball+block*267]>hitY+58-data[ball+block*267+1])
														{
															data[ball+block*267+2]=-data[ball+block*267+2];
															data[ball+block*267]=hitX+77;
															side=1;
														}
														else
														{
															data[ball+block*267+3]=-data[ball+block*267+3];
															data[ball+block*267+1]=hitY+58;
															side=2;
														}
													}
													else if(data[ball+block*267+1]+10.0F<hitY+5)
													{
														if(data[ball+block*267]+10.0F<hitX+5&&data[ball+block*267]+10.0F-hitX>data[ball+block*267+1]+10.0F-hitY)
														{
															data[ball+block*267+2]=-data[ball+block*267+2];
															data[ball+block*267]=hitX-10;
															side=3;
														}
														else if(data[ball+block*267]+5.0F>hitX+77&&hitX+77-data[ball+block*267]>data[ball+block*267+1]+10.0F-hitY)
														{
															data[ball+block*267+2]=-data[ball+block*267+2];
															data[ball+block*267]=hitX+77;
															side=1;
														}
														else
														{
															data[ball+block*267+3]=-data[ball+block*267+3];
															data[ball+block*267+1]=hitY-10;
															side=0;
														}
													}
													else
													{
														// A ball within the side band hits the left face if
														// its right edge is left of hitX+10, else the right
														// face; only vx is reflected.
														side=1;
														if(data[ball+block*267]+10.0F<hitX+10)
														{
															side=3;
															data[ball+block*267]=hitX-10;
														}
														else data[ball+block*267]=hitX+77;
														data[ball+block*267+2]=-data[ball+block*267+2];
													}
													// the hit inner game gets a new, scaled down ball
													for(int slot=1;slot<251;slot+=5)
													{
														// Takes the first free slot; with all 50 slots in
														// use, no ball is spawned.
														if(data[target*267+slot]<0.0F)
														{
															// The new ball starts just inside the struck face,
															// moving in the outer ball's pre-bounce direction at
															// a speed divided by scale; on a top hit the outer
															// ball sits at hitY-10, so the inner one starts at
															// hitY+1.
															data[target*267+slot]=data[ball+block*267]+4.0F;
															data[target*267+slot+1]=data[ball+block*267+1]+11.0F;
															data[target*267+slot+2]=data[ball+block*267+2]/scale;
															data[target*267+slot+3]=-data[ball+block*267+3]/scale;
															if(side==2) data[target*267+slot+1]=data[ball+block*267+1]-3.0F;
															if(side==1)
															{
																data[target*267+slot]=data[ball+block*267]-3.0F;
																data[target*267+slot+1]=data[ball+block*267+1]+4.0F;
																data[target*267+slot+2]=-data[ball+block*267+2]/scale;
																data[target*267+slot+3]=data[ball+block*267+3]/scale;
															}
															if(side==3)
															{
																data[target*267+slot]=data[ball+block*267]+11.0F;
																data[target*267+slot+1]=data[ball+block*267+1]+4.0F;
																data[target*267+slot+2]=-data[ball+block*267+2]/scale;
																data[target*267+slot+3]=data[ball+block*267+3]/scale;
															}
															break;
														}
													}
													break;
												}
												hitX+=77;
												if(hitX>460)
												{
													hitX=gridX;
													hitY+=58;
												}
											}
										}
										// Outer balls skip the inner walls, paddle and bricks
										// below.
										continue;
									}
									// Walls sit at boxX and boxX+75 for a 2 pixel ball.
									if(data[ball+block*267]<=boxX&&data[ball+block*267+2]<0.0F||data[ball+block*267]>boxX+75&&data[ball+block*267+2]>0.0F)
									{
										data[ball+block*267+2]=-data[ball+block*267+2];
										if(data[ball+block*267]<=boxX) data[ball+block*267]=boxX+0.0001F;
									}
									if(data[ball+block*267+1]>boxY+58&&data[ball+block*267+3]>0.0F)
									{
										ballCount--;
										data[ball+block*267]=-1.0F;
									}
									// The inner paddle spans boxX+paddleX/scale to
									// boxX+(paddleX+120)/scale within a 1 pixel band at boxY+55.
									if(data[ball+block*267+3]>0.0F&&data[ball+block*267]<boxX+(paddleX+120.0F)/scale&&data[ball+block*267]+2.0F>boxX+paddleX/scale&&data[ball+block*267+1]<boxY+56&&data[ball+block*267+1]+1.0F>boxY+55)
									{
										data[ball+block*267+3]=-data[ball+block*267+3];
										// 0.21388888 equals 1.5/scale, so the outer paddle's speed
										// range is scaled down.
										data[ball+block*267+2]=0.21388888F-(boxX+(paddleX+120.0F)/scale-data[ball+block*267])*0.16183816F/scale;
									}
									// Bricks form 2 rows of 6, each 10x4, set 11 apart across and
									// 8 down from (boxX+5, boxY+4).
									int brickX=boxX+5;
									int brickY=boxY+4;
									int broken=0;
									// hits limits each ball to one brick per tick, so touching two
									// bricks reflects vy only once.
									int hits=0;
									for(int brick=251;brick<263;brick++)
									{
										if(data[block*267+brick]==0.0F&&hits<=0&&data[ball+block*267]<brickX+10&&data[ball+block*267]+2.0F>brickX&&data[ball+block*267+1]<brickY+4&&data[ball+block*267+1]+2.0F>brickY)
										{
											data[block*267+brick]=1.0F;
											data[ball+block*267+3]=-data[ball+block*267+3];
											hits++;
										}
										// Counts every broken brick of this game, including those
										// broken on earlier ticks.
										if(data[block*267+brick]>0.0F) broken++;
										brickX+=11;
										if(brickX>boxX+64)
										{
											brickX=boxX+5;
											brickY+=8;
										}
									}
									// a cleared inner game releases its balls into the outer game
									if(broken>=12&&data[block*267]==0.0F)
									{
										// Setting the flag first keeps later balls in this tick
										// from releasing the game again and stops the game from
										// being updated or drawn.
										data[block*267]=1.0F;
										for(int inner=1;inner<251;inner+=5)
										{
											if(data[inner+block*267]>=0.0F)
											{
												for(int slot=1;slot<251;slot+=5)
												{
													if(data[slot]<0.0F)
													{
														// Each inner ball moves to the first free outer
														// slot, offset by -4 and with speed scaled up (vy by
														// two thirds of scale) in the inner game's colour;
														// with no free slot it is dropped.
														data[slot]=data[inner+block*267]-4.0F;
														data[slot+1]=data[inner+block*267+1]-4.0F;
														data[slot+2]=data[inner+block*267+2]*scale;
														data[slot+3]=data[inner+block*267+3]*scale*2.0F/3.0F;
														data[slot+4]=block;
														break;
													}
												}
											}
										}
									}
								}
							}
						}
						// The box position advances for every game, cleared or not: block 0 moves
						// it to the grid origin, and the others step 77 and wrap.
						if(block==0)
						{
							boxX=gridX;
							boxY=gridY;
						}
						if(block!=0)
						{
							boxX+=77;
							if(boxX>460)
							{
								boxX=gridX;
								boxY+=58;
							}
						}
						if(data[block*267]!=0.0F) remaining--;
					}
					// The round ends when no ball is active anywhere or when all 12 inner games
					// are cleared.
					if(ballCount<=0||remaining<=0)
					{
						state=0;
						if(remaining<=0)
						{
							ballCount=0;
							// On a win, ballCount becomes the number of outer balls with x>0,
							// which selects the result message; break ends this frame's ticks
							// before enterReleased is cleared.
							for(int slot=1;slot<251;slot+=5) if(data[slot]>0.0F) ballCount++;
							break;
						}
					}
				}
				// A release that comes during play is dropped on the next tick, so it cannot
				// restart a game once the round ends.
				enterReleased=false;
			}
			lastTime=now;
			g.setColor(Color.BLACK);
			g.fillRect(0,0,540,480);
			g.setFont(new Font("Monospaced",Font.BOLD,20));
			g.setColor(new Color(255,255,255));
			g.fillRect((int)paddleX,455,120,20);
			for(int ball=1;ball<251;ball+=5)
			{
				// Outer balls are drawn only when x>0, darkened, in the colour of the game they
				// came from.
				if(data[ball]>0.0F)
				{
					g.setColor(colors[(int)data[ball+4]].darker());
					g.fillRect((int)data[ball],(int)data[ball+1],10,10);
				}
			}
			// Drawing walks the grid in the same order as the simulation and still advances past
			// cleared games, which are left blank.
			int boxX=gridX;
			int boxY=gridY;
			for(int block=1;block<13;block++)
			{
				if(data[block*267]==0.0F)
				{
					g.setColor(colors[block]);
					g.fillRect(boxX,boxY,76,57);
					g.setColor(colors[block].darker());
					g.drawRect(boxX,boxY,76,57);
					for(int ball=1;ball<251;ball+=5)
					{
						if(data[ball+block*267]>=0.0F)
						{
							g.setColor(colors[block].darker().darker());
							g.fillRect((int)data[ball+block*267],(int)data[ball+block*267+1],2,2);
						}
					}
					g.setColor(new Color(0,0,0));
					int brickX=boxX+5;
					int brickY=boxY+4;
					for(int brick=251;brick<263;brick++)
					{
						if(data[brick+block*267]==0.0F) g.fillRect(brickX,brickY,10,4);
						brickX+=11;
						if(brickX>boxX+64)
						{
							brickX=boxX+5;
							brickY+=8;
						}
					}
					// The inner paddle is drawn 15x2 at paddleX/scale inside the box.
					g.fillRect(boxX+(int)(paddleX/scale),boxY+54,15,2);
				}
				boxX+=77;
				if(boxX>460)
				{
					boxX=gridX;
					boxY+=58;
				}
			}
			if(state==0)
			{
				g.setColor(new Color(255,255,255));
				g.setFont(g.getFont().deriveFont(50.0F).deriveFont(Font.BOLD));
				String title="BreakCeption";
				// 270 is half the 540 width, so every line is centred.
				g.drawString(title,270-g.getFontMetrics().stringWidth(title)/2,60);
				g.setFont(g.getFont().deriveFont(40.0F).deriveFont(Font.BOLD));
				String prompt;
				// elapsed>0 means a game has run; ballCount>0 holds here only after a win.
				if(elapsed>0)
				{
					g.setColor(new Color(255,175,0));
					if(ballCount>0)
					{
						String result="Congratulation!";
						g.drawString(result,270-g.getFontMetrics().stringWidth(result)/2,300);
						g.setColor(new Color(175,50,150));
						g.setFont(g.getFont().deriveFont(23.0F).deriveFont(Font.BOLD));
						// elapsed is in milliseconds, so integer division by 1000 gives whole
						// seconds.
						String detail="You cleared the field in "+String.valueOf(elapsed/1000)+" seconds";
						g.drawString(detail,270-g.getFontMetrics().stringWidth(detail)/2,370);
					}
					else
					{
						String result="You are out of balls!";
						g.drawString(result,270-g.getFontMetrics().stringWidth(result)/2,300);
						g.setColor(new Color(175,50,150));
						String detail="Please try again";
						g.drawString(detail,270-g.getFontMetrics().stringWidth(detail)/2,370);
					}
					prompt="Press Enter to restart";
				}
				else prompt="Press Enter to start the game";
				g.setColor(new Color(255,255,255));
				g.setFont(g.getFont().deriveFont(23.0F).deriveFont(Font.BOLD));
				g.drawString(prompt,270-g.getFontMetrics().stringWidth(prompt)/2,450);
				String subtitle="The breakout game in a breakout game";
				g.drawString(subtitle,270-g.getFontMetrics().stringWidth(subtitle)/2,180);
				String controls="Play with the left/right buttons";
				g.drawString(controls,270-g.getFontMetrics().stringWidth(controls)/2,210);
			}
			screen.drawImage(buffer,0,0,null);
			// The lag counter makes up for any time the sleep overshoots.
			try {Thread.sleep(10L);} catch(Exception e) {}
		}
		while(isActive());
	}
	/**
	 * Arrow presses and releases set flags, so a held key moves the paddle on every tick; Enter
	 * acts only when released.
	 */
	@Override
	public final void processEvent(AWTEvent e)
	{
		if(e.getID()==KeyEvent.KEY_PRESSED)
		{
			KeyEvent key=(KeyEvent)e;
			if(key.getKeyCode()==KeyEvent.VK_LEFT) leftDown=true;
			if(key.getKeyCode()==KeyEvent.VK_RIGHT) rightDown=true;
		}
		if(e.getID()==KeyEvent.KEY_RELEASED)
		{
			KeyEvent key=(KeyEvent)e;
			if(key.getKeyCode()==KeyEvent.VK_LEFT) leftDown=false;
			if(key.getKeyCode()==KeyEvent.VK_RIGHT) rightDown=false;
			if(key.getKeyCode()==KeyEvent.VK_ENTER) enterReleased=true;
		}
	}
}
