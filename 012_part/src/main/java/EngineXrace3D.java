/**
 * XRace3D draws with StrangeWorld's engine; this is that engine under the game's name.
 */
class EngineXrace3D extends EngineStrangeWorld {

	private static final long serialVersionUID = 1934567823456712349L;
}
