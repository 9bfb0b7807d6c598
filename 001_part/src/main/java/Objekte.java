// klasse "objekte" zum abspeichern von grade_hindernissen
class Objekte {
		Objekt objekte[];
		public Objekte() {
			objekte=new Objekt[0];
		}
		/**
		 * Builds a new array one element longer and swaps it in, so readers keep whichever whole
		 * array they took.
		 */
		public void add(Objekt obj) {
			int anz=objekte.length;
			Objekt ne[] = new Objekt[anz+1];
			for (int j=0;j<anz;j++) {
				ne[j]=objekte[j];
			}
			ne[anz]=obj;
			objekte=ne;
		}
	
}
