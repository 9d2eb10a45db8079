/*
 * Detects QRS complexes in an ECG stream fed one sample per call at 500 samples per second, and
 * returns beats per minute from the last two R positions. Each sample passes through a difference
 * filter used for a bipolar-slope check, a low-pass, a 64-sample mean-removing high-pass, a 15-tap
 * weighted window and a 10-sample moving sum. A peak picker then emits the peak 48 samples after
 * it stops rising. An adaptive reference updated every two seconds, together with a history of
 * rejected peaks, decides whether that peak is a beat, and a 95-sample refractory period follows
 * each accepted beat. On acceptance, a 2100-sample ring of raw samples is searched near 90 samples
 * back for the actual R point. All state lives in instance fields and is zeroed only on the first
 * call, so one instance serves one continuous stream.
 */
package blb.HRBinData.main.algorithm;

import android.util.Log;

import java.util.ArrayList;
import java.util.List;

public class CalculateHeartRateTool {
	int 		iEcgWave;
	int average_filter_i=0;
	int 		SAMPLE_HITS=500;										//每秒采样点数
	/**
	 * Peak-report delay in samples, 96 ms at 500 samples per second; a running maximum must stay
	 * unbeaten this long before it is emitted.
	 */
	int 		MS95=48;
	/**
	 * Evaluates to 75.0 samples, the largest allowed distance between the positive and negative
	 * extremes of the difference signal for a beat.
	 */
	double 	MS150=(double) ((3*SAMPLE_HITS)/20);
	/**
	 * Evaluates to 95 samples (190 ms), the refractory time set after each accepted beat.
	 */
	int 		SLEPPTIME=(SAMPLE_HITS/5)-5;
	int		integral_temp;
	int 		N_MODULUS=15;
	/**
	 * Symmetric weights summing to 15, applied oldest-first to the last 15 high-pass outputs.
	 */
	int 		window_modulus[]=new int[]{-3, -4, -4, -3, 1, 5, 10, 11, 10, 5, 1, -3, -4, -4, -3};

	int 		mCalCount;

	int 		win_data_ecg[]=new int[N_MODULUS];
	int       index_process_ecg=0;
	int       pmove=0;
	int       movWndBuff[]=new int[10];
	int       lastResult=0;
	int       MV1=150;
	/**
	 * FILTERMV1 is 600 and FILTERMV033 is 200, so LITTLE_PEAK is 400 (the floor of the reference)
	 * and BIGGER_PEAK is 6000 (the cap on the integrated signal and the reference).
	 */
	int       FILTERMV1=4*MV1,FILTERMV033 = FILTERMV1/3;
	int       LITTLE_PEAK=2*FILTERMV033;
	int       BIGGER_PEAK=10*FILTERMV1;
	/**
	 * 166 samples, the length of the ring of difference values; only its oldest 80 entries are
	 * scanned.
	 */
	int       DER_BLSCheck=(int)(Math.floor(SAMPLE_HITS/3));
	int       HISTORY_R_PEAKS=15;
	int       StartDelay=0;
	/**
	 * Zero, so the first 1500 samples (three seconds) only learn thresholds.
	 */
	int       Time_measure=0*SAMPLE_HITS;
	int   	 num_noise =15;
	int 		scale=40,time=0,HRrate,sumMove = 0,x1=0,x2=0,x3=0,x4=0;
	int 		Index_Temp_Ecg=0,EcgDataBuf_Capacity=2100,Length_Delay=90;
	int 		BEAT_MS80=((2*SAMPLE_HITS)/25);
	/**
	 * BackPeak and BackTime keep the largest sub-threshold candidate since the last beat, for
	 * search-back; Noisearray holds the 15 most recent rejected peaks, newest last.
	 */
	int 		BackPeak =0,BackTime=0,valid_BackR =0,Noisearray[]=new int[num_noise];
	int		sortNoisearray[]=new int[num_noise]; 
	int 		timeSleep=0;
	boolean 		FlagLearnR=true;
	/**
	 * Time_Temp counts samples since the last accepted beat; flag_DifferenceData is the adaptive
	 * reference, and max_DifferenceData is the largest beat-like peak in the current two-second
	 * period.
	 */
	int 		Time_Temp=0,Difference_Data=LITTLE_PEAK,flag_OldDifferenceData=LITTLE_PEAK,flag_DifferenceData=LITTLE_PEAK,max_DifferenceData=LITTLE_PEAK;
	int 		num_R=0;
	int 		DDBuffer[]=new int[DER_BLSCheck];
	int 		DDPtr=0,FlagR=0;
	int 		num_QRS;
	boolean		Flag_ifFoundBeat;
	int 		lp_hist_x[] = new int[20],lp_hist_y[]=new int[2],hp_hist_x[]=new int[64];
	int 		ap_y=0,hp_temp=0,hp_result=0,MAXpk=0,timeSinceMax=0;
	int 		EcgDataBufDataII[]=new int[EcgDataBuf_Capacity];
	int 		EcgDataBufDataII_temp[]=new int[EcgDataBuf_Capacity];
	int 		EcgTrait_Index_R=0;
	
	/**
	 * R positions in sample time, one per accepted beat, so its size equals num_QRS.
	 */
	List<Integer> mListHeartRateAfterCal = new ArrayList<Integer>();
	
	 
	public CalculateHeartRateTool() {
		
	}
	
	/**
	 * Resets detection state but keeps the filter histories and the raw buffer. Besides the first
	 * call, it runs when no beat has come for over six seconds and the period maximum exceeds 400,
	 * or for over ten seconds regardless.
	 */
	private void initialEffectiveData() {
		BackPeak =0;BackTime=0;valid_BackR =0;
		for(int i=0;i<Noisearray.length;i++) {
			Noisearray[i] = 0;
			sortNoisearray[i] = 0;
		}
		timeSleep=0;
		FlagLearnR=true;
		Time_Temp=0;
		Difference_Data=LITTLE_PEAK;flag_OldDifferenceData=LITTLE_PEAK;flag_DifferenceData=LITTLE_PEAK;max_DifferenceData=LITTLE_PEAK;
		num_R=0; 
		for(int i=0;i<DDBuffer.length;i++) {
			DDBuffer[i] = 0;
		}
		DDPtr=0;FlagR=0;
	}
	
	/**
	 * Returns beats per minute when this sample completes a beat that has a predecessor, otherwise
	 * -1. Samples must arrive in order at 500 per second, since every window is counted in
	 * samples.
	 */
	public int calHeartRate( int iEcgWave ){
		int i;
		int mov_temp, lp_x, lp_y;
		 
		if (++time == 4294) {
			Log.i("blb", "--------source:" + iEcgWave);
		}

		// Filter histories are zeroed only here, on the first call; no other path resets them.
		if(time==1){
			initialEffectiveData();
			 for(i=0;i<lp_hist_x.length;i++)
				 lp_hist_x[i]=0;
             
			 for(i=0;i<lp_hist_y.length;i++)
				 lp_hist_y[i]=0;
             
			 for(i=0;i<64;i++)
				 hp_hist_x[i]=0;
          
			 ap_y=0;hp_temp=0;hp_result=0;
			 
		 }	
		
		this.iEcgWave=iEcgWave;
		FlagR=0;
		// Five-point difference 2x[n]+x[n-1]-x[n-3]-2x[n-4], stored in a 166-entry ring; after the
		// advance, DDPtr points at the oldest entry.
		DDBuffer[DDPtr]=2*iEcgWave + x1 -x3-x4*2;     
		x4=x3;
		x3=x2;
		x2=x1;
		x1=iEcgWave;

	      if((++DDPtr)==DER_BLSCheck)  
	         DDPtr=0;    

		lp_x=this.iEcgWave;
		// Recursive low-pass using the inputs 10 and 20 samples back, read before the shift; the
		// unscaled result is kept as history, and only the copy is divided by 100.
		lp_y = 2*lp_hist_y[0]-lp_hist_y[1]+lp_x-2*lp_hist_x[9]+lp_hist_x[19]; 
		lp_hist_y[1]=lp_hist_y[0]; 
		 lp_hist_y[0]=lp_y; 
		   
		   lp_y = (int)Math.floor(lp_y/100);  
		   for (i=19; i>0; i--) 
		      lp_hist_x[i] = lp_hist_x[i-1]; 
		   lp_hist_x[0] = lp_x;        
		   // hp_temp is the running sum of the last 64 low-pass outputs; the output is the value
		   // 32 positions back minus their mean, which removes drift at a 32-sample delay.
		   hp_temp+=lp_y;                      
		   hp_temp-=hp_hist_x[average_filter_i];
		   ap_y=hp_hist_x[average_filter_i>=32?(average_filter_i-32):(average_filter_i+32)];
		   hp_result = (int)Math.floor(ap_y-hp_temp/64);
		   hp_hist_x[average_filter_i]=lp_y;
		   average_filter_i++;
		   if(average_filter_i>63) average_filter_i=average_filter_i%64;
      
		   // 高通滤波处理结束

		   // 积分处理
		   integral_temp=0;
		   win_data_ecg[index_process_ecg] = hp_result;
		   if ( ( ++index_process_ecg ) == N_MODULUS) index_process_ecg = 0;
		   // Starting at the freshly advanced index walks the ring oldest-first, so weight 0 meets
		   // the oldest sample.
		   mov_temp = index_process_ecg;
		   for ( i = 0; i < N_MODULUS; i++) {
		      integral_temp += win_data_ecg[(mov_temp + i) % N_MODULUS]*window_modulus[i];
		   }
		   if ( integral_temp < 0 ) integral_temp = -integral_temp;
		   // The magnitude is scaled by 1/8 and then clipped: values over 512 become 512, and
		   // values under 4 become 0.
		   mov_temp =  (int)Math.floor(integral_temp/8);
	
		   if ( mov_temp >  512 )  mov_temp = 512;
		   if ( mov_temp < 4 ) mov_temp = 0;
      
		   // Ten-sample moving sum, kept by subtracting the value being overwritten; the sum is
		   // then halved and capped at 6000.
		   if ( ++pmove >= 10 ) pmove = 0;                   
		   sumMove-=movWndBuff[pmove];
		   sumMove+=mov_temp;
		   movWndBuff[pmove]=mov_temp;
		   i=(int)Math.floor(sumMove/2);
		   if (i > BIGGER_PEAK ) i = BIGGER_PEAK;
		   if ( time == 1) { MAXpk=0; timeSinceMax=0; }
		   if ( timeSinceMax > 0 ) timeSinceMax++;
		   // A new maximum sets Difference_Data to 0 and starts the timer only if it exceeds 2;
		   // the maximum is emitted once and cleared 48 samples later if nothing beats it. For
		   // example, a peak at sample 1000 is reported at sample 1048.
		   if ((i > lastResult) && (i > MAXpk)){
			   MAXpk=i;
			   if (i > 2)    
				   timeSinceMax=1;
			   
			   Difference_Data=0;     
		   } else if (timeSinceMax > MS95){    
			   Difference_Data= MAXpk;       
			   MAXpk=0;
			   timeSinceMax=0;            
		   }  
		   else Difference_Data=0;
		   
		   lastResult=i;
		   if (Difference_Data > BIGGER_PEAK) Difference_Data = BIGGER_PEAK;
	//是否具有双极点的比较
		   
		   int max_Inrow=0,maxLoc_at=0,min_Inrow=0,minLoc_at=0;  
		   // Scans the 80 oldest difference values, 86 to 165 samples back. Because max and min
		   // start at 0, only positive maxima and negative minima count. A beat needs each extreme
		   // to exceed one eighth of the other, and their positions must lie within 75 samples.
		   int ddTemp = DDPtr;
		   for(i=0;i<80;i++) {  
		      if(DDBuffer[ddTemp]>max_Inrow) {
		         max_Inrow=DDBuffer[ddTemp];   
		         maxLoc_at=i;
		      }     
		      else if(DDBuffer[ddTemp]<min_Inrow) {    
		         min_Inrow=DDBuffer[ddTemp];   
		         minLoc_at=i;
		      }
		      if ((++ddTemp) == DER_BLSCheck) ddTemp=0;
		   } 
	//判断最大最小值
		   if( (max_Inrow>-min_Inrow/8) && (-min_Inrow>max_Inrow/8) && (Math.abs(maxLoc_at-minLoc_at) < MS150)  ) Flag_ifFoundBeat=true; 
		   else    Flag_ifFoundBeat=false;

	//记录本周期内的最大能量峰值
		   if( (max_DifferenceData<Difference_Data) && (time> SAMPLE_HITS) && Flag_ifFoundBeat)  
		      max_DifferenceData=Difference_Data;  
	//      几种心跳数据的逻辑选择
		   FlagR=0;
		    
		   if(time==Time_measure+1)      
		      max_DifferenceData=17;  

		   // Runs at samples 1500, 2500, 3500 and so on. The first run copies the period maximum
		   // into the reference; later runs move the reference toward it. For example, reference
		   // 900 with maximum 300 gives 500, since 600 is under 900; maximum 1000 gives
		   // (1000+1800)/3 = 933.
		   if( ((time%(2*SAMPLE_HITS))==SAMPLE_HITS) && 
				   (time >= (3*SAMPLE_HITS + Time_measure)) ) 
		   {
		       if(time<=3*SAMPLE_HITS+SAMPLE_HITS+Time_measure) {  
		          flag_OldDifferenceData=max_DifferenceData;
		          flag_DifferenceData=flag_OldDifferenceData;
		   }     
	      else    
	      {     
	         flag_OldDifferenceData=flag_DifferenceData;  
	         //正向处理
	         
	         if(max_DifferenceData<flag_DifferenceData)    
	         {
	        	 if(max_DifferenceData*2<flag_DifferenceData)    
	               flag_DifferenceData=(int)(max_DifferenceData*(5.0/3.0));   
	            else     flag_DifferenceData=(max_DifferenceData+flag_DifferenceData)/2;
	         }         

	         else
	         {
	        	 if(max_DifferenceData>3*flag_DifferenceData)  
	               flag_DifferenceData=2*flag_DifferenceData;     
	             else     flag_DifferenceData=(max_DifferenceData+2*flag_DifferenceData)/3;
	         }
		       }      

	                  // A long gap since the last beat makes the reference jump to the period
	                  // maximum when the gap is over 4 s and up to 6 s and that maximum exceeds
	                  // 400.
	                  if(num_R>0){      
	                    if( (Time_Temp >4*SAMPLE_HITS) && 
	                    		(Time_Temp<=6*SAMPLE_HITS) && (max_DifferenceData>LITTLE_PEAK) ) {
	               flag_DifferenceData=max_DifferenceData;
	            }       
	               else if( (Time_Temp>6*SAMPLE_HITS) && 
	            		   (max_DifferenceData>LITTLE_PEAK) ) {
	               flag_DifferenceData=max_DifferenceData;
	               initialEffectiveData();
	            }
	               else if(Time_Temp>10*SAMPLE_HITS) {
	                  flag_DifferenceData=max_DifferenceData; 
	                  initialEffectiveData();
	            }
	                  }
		               
		   // The period maximum restarts at 400, so a quiet period feeds the floor into the next
		   // update.
		   max_DifferenceData=LITTLE_PEAK;     
		           
		   if(flag_DifferenceData<LITTLE_PEAK) 
		      flag_DifferenceData=LITTLE_PEAK;
		   if((Time_Temp>(2*SAMPLE_HITS)) && (flag_DifferenceData>BIGGER_PEAK)) 
	         flag_DifferenceData=BIGGER_PEAK;    

		   for(i=0;i<num_noise;i++)   
		      sortNoisearray[i]=Noisearray[i];     
	        

	               for( i=1;i<sortNoisearray.length;i++){      
	                  for( int j=0;j<sortNoisearray.length-i;j++){
	                     if(sortNoisearray[j]>sortNoisearray[j+1]){      
	                        int temp=sortNoisearray[j];      
	                        sortNoisearray[j]=sortNoisearray[j+1];      
	                        sortNoisearray[j+1]=temp;      
	                     }
	                  }
	               }

	               // Index 12 of the ascending copy is the third largest of the 15 stored noise
	               // peaks, which are zero until filled. For example, 300 with reference 1000
	               // gives 300*7/40 = 52, inside the 40 to 70 clamp.
	               i=sortNoisearray[15-3]*7/((flag_DifferenceData/25)<=1?1:(flag_DifferenceData/25));
	               scale=i;
	               scale=scale>=70?70:scale;
	               scale=scale<=40?40:scale;

	   }

		   // 前3秒只用于学习阈值
		   if(time >= 3*SAMPLE_HITS + Time_measure) {  

		      if(num_R>0) Time_Temp++;        
	               if(timeSleep<=0) {       
	                  if(FlagLearnR) {
	                  int BiasTime=0;
	           
	                  if(Time_Temp<SAMPLE_HITS/2 && num_R>1) {     
	                  // Integer division makes the first factor a whole step from 0 to 5. For
	                  // example, Time_Temp 100 and reference 1000 give 150*10/500 = 3, times 100 =
	                  // 300, which is under the cap of 333.
	                  BiasTime = (int) Math.floor((SAMPLE_HITS/2-Time_Temp)*10/SAMPLE_HITS*(flag_DifferenceData/10));    
	                  if(BiasTime<0)       BiasTime=0;     
	                  if(BiasTime>flag_DifferenceData/3)                 BiasTime=flag_DifferenceData/3;  
	                }

	              // The threshold is scale percent of the reference plus the bias, clamped to 30
	              // to 50 percent; reference 1000 with scale 40 and no bias gives 400.
	              i=flag_DifferenceData/10*scale/10+BiasTime; 
	              if   (i<flag_DifferenceData/10*3)     i=flag_DifferenceData/10*3; 
	              else if(i>flag_DifferenceData/10*5)   i=flag_DifferenceData/10*5;  

	              // A peak above the threshold with the bipolar shape is marked for acceptance. A
	              // smaller one above a quarter of the reference plus the bias, and above 200, is
	              // kept as the search-back candidate if it is the largest so far.
	              if( Difference_Data>i && Flag_ifFoundBeat) FlagLearnR=false; 
	              else if( Difference_Data>(flag_DifferenceData/4+BiasTime) && 
	            		  (Difference_Data > (LITTLE_PEAK/2)) && Flag_ifFoundBeat ){ 

	                 if(BackPeak < Difference_Data) {  
	                  BackPeak = Difference_Data;
	                  BackTime = Time_Temp;
	               } 
	            }         
	              // Each emitted peak that is not accepted shifts into the noise history, dropping
	              // the oldest.
	              if(Difference_Data>0 && FlagLearnR) {
	                 int Max_limit=num_noise>HISTORY_R_PEAKS?HISTORY_R_PEAKS:num_noise;      
	                  for(i=0;i<Max_limit-1;i++)     
	                  Noisearray[i]=Noisearray[i+1];      
	                 Noisearray[num_noise-1]=Difference_Data;        
	              }        
	              //丢失后再次启用的重新判断部分，利用可能的后备峰值恢复处理  
	              if(HRrate>30 && HRrate<200) {                                    
	                 // Search-back fires only when the gap exceeds both (15000/HRrate)/5*8 samples
	                 // and 500 samples; at 75 bpm the first bound is 320. Time_Temp then counts
	                 // from the candidate, and the refractory becomes what remains of 95 samples
	                 // after it.
	                 if(Time_Temp>(15000/HRrate)/5*8) {
	                  if(Time_Temp>SAMPLE_HITS)
	                  {    
	                     if(BackPeak >0) {       
	                          Time_Temp = Time_Temp-BackTime;       

	                          timeSleep=((SAMPLE_HITS/5)-5-Time_Temp)>0 ? ((SAMPLE_HITS/5)-5-Time_Temp):0;  
	                        
	                        BackTime=0;       
	                        BackPeak =0;               
	                     }                                      
	                  }  
	               }  
	              }               
	               // Acceptance sets FlagR, counts the beat, starts the refractory period and
	               // restarts the gap count.
	               if(!FlagLearnR) { 
	                 if(Difference_Data>0 && Flag_ifFoundBeat) {
	                  FlagR=1;
	               num_R++;            
	               timeSleep=SLEPPTIME; 
	               Time_Temp=0;
	            }       
	            FlagLearnR=true;       
	         }       
	                  }
	      }
	      else {
	         // During the refractory period no peak is tested and nothing enters the noise
	         // history.
	         FlagLearnR=true;  
	         timeSleep--;     
	      }        

	//Search BIG R Peak for P-Q-R-S-T       
		   } 
		   	if(time==1) {
		   		for(i=0;i<EcgDataBuf_Capacity;i++) { 
			         EcgDataBufDataII[i]=0;     
			         EcgDataBufDataII_temp[i]=0;
		      	}
					EcgTrait_Index_R=0;num_QRS=0;
					}
		   	
		   // The index advances before the write, so it points at the newest raw sample.
		   if ( (++Index_Temp_Ecg) >= EcgDataBuf_Capacity )     {
		       Index_Temp_Ecg = 0;
		   }
	   
		   EcgDataBufDataII_temp[Index_Temp_Ecg]=this.iEcgWave;
		   if(FlagR==1) {
		      num_QRS++;      
		      // Unrolls the ring so that position 0 gets the newest sample and positions 1 to 2099
		      // run oldest to newest; position j of at least 1 holds the sample from time-2100+j.
		      for(i=0;i<EcgDataBuf_Capacity;i++) {        
		    	  if(Index_Temp_Ecg+i<EcgDataBuf_Capacity)
		    		  EcgDataBufDataII[i]=EcgDataBufDataII_temp[Index_Temp_Ecg+i];       
		          
		          else         
		             EcgDataBufDataII[i]=EcgDataBufDataII_temp[(Index_Temp_Ecg+i)%EcgDataBuf_Capacity];      
		      }

	         // The search centres on position 2010, 90 samples before the newest sample; maxR
	         // starts there and stays there if no better point qualifies.
	         int maxR=EcgDataBuf_Capacity-Length_Delay;      
	         // The mean over positions 1925 to 2094, 170 samples, serves as the local baseline.
	         int i_temp0,start0=EcgDataBuf_Capacity-Length_Delay-BEAT_MS80-Length_Delay/2;      
	         int sum0=0;
	         for(i_temp0=start0;i_temp0<EcgDataBuf_Capacity-Length_Delay+BEAT_MS80+Length_Delay/2;i_temp0++) {        
	            sum0+=EcgDataBufDataII[i_temp0];     
	      }
	         i=2*BEAT_MS80+Length_Delay;      
	         i_temp0=sum0/i;     
	         start0=EcgDataBuf_Capacity-Length_Delay-BEAT_MS80;
	         int temp1=EcgDataBuf_Capacity-Length_Delay-BEAT_MS80;
	         //检测测出来的是尖正还是尖负
	        int temp2=EcgDataBuf_Capacity-Length_Delay-BEAT_MS80;
	         // Finds the highest and lowest raw values in positions 1970 to 2049.
	         for(i=temp2;i<EcgDataBuf_Capacity-Length_Delay+BEAT_MS80;i++) {   
	           if(EcgDataBufDataII[i]>EcgDataBufDataII[start0])
	              start0=i;      
	           if(EcgDataBufDataII[i]<EcgDataBufDataII[temp1])
	              temp1=i;    
	         }     
	         start0=EcgDataBufDataII[start0];
	         temp1=EcgDataBufDataII[temp1];  
	        // The complex is treated as negative when the minimum lies further below the mean than
	        // the maximum lies above it, and the maximum rises at most 25 above the mean or at
	        // most two thirds of the mean-to-minimum depth.
	        if(start0+temp1<2*i_temp0 && 
	        		(start0-i_temp0<=25||start0-i_temp0<=(2*(i_temp0-temp1))/3)) temp1=1;  
	        else   temp1=0;  
	        
	//      找到实际的R点
	         if(temp1==0) {         
	           int peakValue=EcgDataBufDataII[maxR]; 

	            // Keeps the highest point whose five-neighbour curvature sum is positive, meaning
	            // it stands above its neighbours' average; the neighbours reach at most position
	            // 2054.
	            for(  int i_ref=EcgDataBuf_Capacity-Length_Delay-BEAT_MS80;        
	                  i_ref<=EcgDataBuf_Capacity-Length_Delay+BEAT_MS80-1;              
	                  i_ref++) 
	            {            
	               start0 = 0;           
	               for( i =1; i<6; i++)  
	               {           
	                  start0 += (EcgDataBufDataII[i_ref] * 2) -       
	                              (EcgDataBufDataII  [i_ref+ (1*i)]) -       
	                              (EcgDataBufDataII  [i_ref- (1*i)]);    
	               }     

	               i = start0 > 0?1:0;   
	              if((peakValue<EcgDataBufDataII[i_ref]) && (i==1)){       
	                  peakValue = EcgDataBufDataII[i_ref];      
	                  maxR=i_ref;     
	               }
	            }

	          }
	         else {          
	          // Mirror case: keeps the lowest point whose curvature sum is zero or negative.
	          int peakValue=EcgDataBufDataII[maxR]; 

	           for( int i_ref=EcgDataBuf_Capacity-Length_Delay-BEAT_MS80;        
	                 i_ref<=EcgDataBuf_Capacity-Length_Delay+BEAT_MS80-1;             
	                 i_ref++ )  
	              {            
	                   start0 = 0;           
	                   for( i =1; i<6; i++)     
	               {           
	                      start0 += (EcgDataBufDataII[i_ref] * 2)-       
	                                  (EcgDataBufDataII  [i_ref+ (1*i)]) -     
	                                  (EcgDataBufDataII  [i_ref -(1*i)]);   
	                   }     
	                   i = start0 > 0?1:0;   
	                   if((peakValue > EcgDataBufDataII[i_ref]) && (i==0))
	                  {       
	                     peakValue = EcgDataBufDataII[i_ref];      
	                     maxR=i_ref;      
	                  }
	               }

	         }
	         // Converts the buffer position back to sample time; position 2010 at time 5000 gives
	         // 2910.
	         EcgTrait_Index_R=time-EcgDataBuf_Capacity+maxR;
	           
	        mListHeartRateAfterCal.add(Integer.valueOf(EcgTrait_Index_R));
	        Log.i("blb", "blb: heart rate, index R:" + EcgTrait_Index_R);
	         if(num_QRS>1) {    
	            // Divides 30000 by the gap in samples between the last two R positions; a
	            // 400-sample gap gives 75.
	            HRrate =(int)Math.floor(SAMPLE_HITS*60/(mListHeartRateAfterCal.get(num_QRS-1)-
	            											mListHeartRateAfterCal.get(num_QRS-1-1)));
	            System.out.println("blb: heart rate:" + HRrate + ", time:" + time + ", size:" + mListHeartRateAfterCal.size() + ", num_QRS:" + num_QRS);
	            mCalCount++;
	            return HRrate;
	         }
		   }
		   // Also reached after the first accepted beat, which has no predecessor.
		   mCalCount++;
		   return -1;
	   
	}
	


}
