/*
 * Hands out one shared EchartsEngine, built on the first call; synchronization keeps concurrent
 * first callers from creating two.
 */
package com.zk.echarts.engine;

public class EchartsEngineManager {

	
	private static EchartsEngine engine;
	
	public static synchronized EchartsEngine getEngine(){
		
		if(EchartsEngineManager.engine == null){
			
			EchartsEngineManager.engine = new EchartsEngine();
			
			EchartsEngineManager.initEngine(EchartsEngineManager.engine);
			
		}
		
		return EchartsEngineManager.engine;
	}
	
	private static void initEngine(EchartsEngine engine){

	}
	
}
