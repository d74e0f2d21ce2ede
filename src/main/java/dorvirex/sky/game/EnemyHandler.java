/*
 * Owns the live enemy list. Each update spawns one enemy per second of accumulated time, picking a
 * type from the game clock, then updates every enemy and removes those that leave the play area or
 * are flagged destroy. Destroyed enemies leave an explosion copied from a per-type particle
 * template into the fixed particles array, and dispose frees these along with every remaining
 * enemy. Enemies add others from inside their own update through spawnEnemy(Enemy).
 */
package dorvirex.sky.game;

import com.badlogic.gdx.graphics.OrthographicCamera;
import com.badlogic.gdx.graphics.g2d.ParticleEffect;
import com.badlogic.gdx.physics.box2d.World;

import java.util.ArrayList;

public class EnemyHandler {
	
	public static final int LEVEL_LENGTH = 10;
	private ArrayList<Enemy> enemyList = new ArrayList<Enemy>();
	public float spawnClock = 0.0f;
	public int tron_id = 0;
	/**
	 * Fixed pool of live explosion effects; destroy fills the first null slot and dispose clears
	 * them all.
	 */
	public ParticleEffect[] particles = new ParticleEffect[32];
	public ScreenGame screen;
	public World world;
	public OrthographicCamera camera;
	public ParticleEffect whitePE, bluePE, redPE, yellowPE, purplePE, greenPE, trailPE, launchPE, growPE, orangePE, orangeSPE;

	public EnemyHandler(ScreenGame screen, World world, OrthographicCamera camera){
		this.screen = screen;
		this.world = world;
		this.camera = camera;
		
		whitePE  = screen.gMain.assets.get("particles/WhiteEnemyExplosion.particle");
		bluePE   = screen.gMain.assets.get("particles/BlueEnemyExplosion.particle");
		redPE    = screen.gMain.assets.get("particles/RedEnemyExplosion.particle");
		yellowPE = screen.gMain.assets.get("particles/YellowEnemyExplosion.particle");
		purplePE = screen.gMain.assets.get("particles/PurpleEnemyExplosion.particle");
		greenPE  = screen.gMain.assets.get("particles/GreenEnemyExplosion.particle");
		trailPE  = screen.gMain.assets.get("particles/TrailEnemyExplosion.particle");
		launchPE = screen.gMain.assets.get("particles/LaunchEnemyExplosion.particle");
		growPE   = screen.gMain.assets.get("particles/GrowEnemyExplosion.particle");
		orangePE = screen.gMain.assets.get("particles/OrangeEnemyExplosion.particle");
		orangeSPE = screen.gMain.assets.get("particles/OrangeSmallEnemyExplosion.particle");
	}
	/**
	 * One time in three the type is random below time/10, otherwise it is time/10 itself, so time
	 * 45 gives 0..4 or 4. Past 109 seconds a random id 0..9 is used; ids of 10 or more reach the
	 * default case.
	 */
	public void spawnEnemy(int time){
		int number = 0;
		if(GameMain.rand.nextInt(3)==1){
			if(time > 0){
				if(time/10>LEVEL_LENGTH){
					number = GameMain.rand.nextInt(LEVEL_LENGTH);
				}else{
					number = GameMain.rand.nextInt(time)/10;
				}
			}else{
				number = 0;
			}
		}else{
			if(time/10>LEVEL_LENGTH){
				number = GameMain.rand.nextInt(LEVEL_LENGTH);
			}else{
				number = time/10;
			}
		}
		// With screen.only set, the id is time/10, except from 100 to 109 seconds, where it is
		// random.
		if(screen.only){
			if(time/10==LEVEL_LENGTH){
				number = GameMain.rand.nextInt(LEVEL_LENGTH);
			}else{
				number = time/10;
			}
		}
		spawnEnemyId(number);
	}
	public void spawnEnemyId(int id){
		switch(id){
			case 0: enemyList.add(new Enemy(world, this));
			break;
			case 1: enemyList.add(new EnemyBig(world, this));
			break;
			case 2: enemyList.add(new EnemyShooter(world, this));
			break;
			case 3: enemyList.add(new EnemyMagnetic(world, this));
			break;
			case 4: enemyList.add(new EnemyBigShooter(world, this));
			break;
			case 5: enemyList.add(new EnemyMagneticBig(world, this));
			break;
			case 6: enemyList.add(new EnemyShooterMagnetic(world, this));
			break;
			case 7: enemyList.add(new EnemyGrow(world, this));
			break;
			case 8: enemyList.add(new EnemyLauncher(world, this));
			break;
			// Each EnemyTron receives the next tron_id.
			case 9: enemyList.add(new EnemyTron(world, this, tron_id++));
			break;
			default: enemyList.add(new Enemy(world, this));
		}
	}
	public void spawnEnemy(Enemy enemy){
		enemyList.add(enemy);
	}
	/**
	 * c must be the enemy's index in the list; the body is destroyed before the entry is removed.
	 */
	public void delete(Enemy enemy, int c){
		enemy.dispose();
		enemyList.remove(c);
	}
	public void destroy(Enemy enemy, int c, float x, float y){
		ParticleEffect pe = null;
		// These are exact class comparisons, so each subclass needs its own branch, and unmatched
		// classes get the white effect.
		if(enemy.getClass() == EnemyMagnetic.class){
			pe = new ParticleEffect(bluePE);
		}else if(enemy.getClass() == EnemyShooter.class){
			pe = new ParticleEffect(redPE);
		}else if(enemy.getClass() == EnemyShooterMagnetic.class){
			pe = new ParticleEffect(purplePE);
		}else if(enemy.getClass() == EnemyBig.class){
			pe = new ParticleEffect(yellowPE);
		}else if(enemy.getClass() == EnemyMagneticBig.class){
			pe = new ParticleEffect(greenPE);
		}else if(enemy.getClass() == EnemyTron.class){
			pe = new ParticleEffect(trailPE);
		}else if(enemy.getClass() == EnemyLauncher.class){
			pe = new ParticleEffect(launchPE);
		}else if(enemy.getClass() == EnemyBigShooter.class){
			// Offshoots and shooters that have already fired have size 0.5, so they get the
			// smaller effect.
			if(enemy.size == 0.5f){
				pe = new ParticleEffect(orangeSPE);
			}else{
				pe = new ParticleEffect(orangePE);
			}
		}else if(enemy.getClass() == EnemyGrow.class){
			// The shared growPE template is rescaled before copying: size 2 gives scaling 4, an X
			// scale of 4/3, a spawn area of 4 and a velocity of 0.8 to 8.
			float scaling = enemy.size*2;
			growPE.getEmitters().get(0).getXScale().setHigh(scaling/3);
			growPE.getEmitters().get(0).getXScale().setLow(scaling/3);
			growPE.getEmitters().get(0).getSpawnWidth().setHigh(scaling);
			growPE.getEmitters().get(0).getSpawnHeight().setHigh(scaling);
			growPE.getEmitters().get(0).getSpawnWidth().setLow(scaling);
			growPE.getEmitters().get(0).getSpawnHeight().setLow(scaling);
			growPE.getEmitters().get(0).getVelocity().setHigh(scaling*2);
			growPE.getEmitters().get(0).getVelocity().setLow(scaling*0.2f);
			pe = new ParticleEffect(growPE);
		}else{
			pe = new ParticleEffect(whitePE);
		}
		delete(enemy, c);
		pe.getEmitters().first().setPosition(x, y);
		pe.start();
		// When all 32 slots hold effects, the new one is not stored.
		for(int a=0;a<particles.length;a++){
			if(particles[a] == null){
				particles[a] = pe;
				break;
			}
		}
	}
	public void update(float delta, float clock){
		spawnClock+=delta;
		// At most one spawn per frame; the clock is reset to zero, not reduced by one.
		if(spawnClock > 1.0f){
			spawnEnemy((int)clock);
			spawnClock = 0.0f;
		}
		for(int c=0;c<enemyList.size();c++){
			Enemy enemy = enemyList.get(c);
			// An update can append enemies, such as shooter offshoots; size() is read on every
			// pass, so they are also visited in this loop.
			enemy.update(delta);
			
            //If too far off go, go away
			float x = enemy.getFixture().getBody().getPosition().x;
			float y = enemy.getFixture().getBody().getPosition().y;
			// The cull box is x beyond ±12, or y more than 2 units past the viewport's half
			// height.
			if(x < -12 || x > 12 || y < -(camera.viewportHeight/2+2) || y > camera.viewportHeight/2+2){
				if(enemy.knocked){
					screen.gMain.googleServices.unlockAchievement("Kanjiklub", 1);
				}
				if(screen.player.effect != null){
					if(screen.player.effect.getClass() == EffectRepel.class){
						screen.gMain.googleServices.unlockAchievement("Repellant", 1);
					}
				}
				delete(enemy, c);
				// The next enemy has shifted into slot c, so it is visited next.
				c--;
				continue;
			}
			
			//If it is destroyed
			if(enemy.destroy){
				destroy(enemy, c, x, y);
				screen.scoreClock+=2.0f;
				screen.addPointText(2, x, y);
				// Same index shift as in the cull path above.
				c--;
				continue;
			}
		}
	}
	public void dispose(){
		int c=0;
		// delete always removes index 0 here, so the loop ends once the list is empty.
		while(c<enemyList.size()){
			delete(enemyList.get(c), c);
		}
		c=0;
		while(c<particles.length){
			if(particles[c] != null){
				particles[c].dispose();
				particles[c] = null;
			}
			c++;
		}
	}
	public Enemy getEnemy(int id){
		return enemyList.get(id);
	}
	public int getEnemyAmount(){
		return enemyList.size();
	}
}
