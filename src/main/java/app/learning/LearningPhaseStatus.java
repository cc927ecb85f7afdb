/*
 * Holds a mutable snapshot of learning progress that LearningManager writes through the setters,
 * using a fresh instance on every reset. Counts start at -1 to mean not yet known, strings start
 * empty, and toString renders every field for logging.
 */
package app.learning;

public class LearningPhaseStatus {

	/**
	 * Mirrors LearningManager's tire count: -1 until a system status, SystemConfiguration or
	 * monitored tire info sets it.
	 */
	private int tireCount;
	private boolean tireCountOk;
	private boolean receivedMti;
	private boolean receivedTcsiOnce;
	private boolean receivedTcsiTwice;
	/**
	 * Truck and trailer counts stay -1 until the first graphical position message writes both of
	 * the manager's counts. So -1 means no position seen yet, while 0 means none of that kind.
	 */
	private int truckTireCount;
	private int trailerTireCount;
	/**
	 * There is no getter for this field; like ecuVersion, cpcFilter and receivedTcsiOnce, it is
	 * shown only by toString.
	 */
	private int graphicalPositionCount;

	private String ecuVersion;
	private boolean receivedEcuSupplierSwVersion;
	private boolean receivedEcuIdInfo;
	/**
	 * Holds the chosen filter name. It stays empty until the fourth counted system status or the
	 * status timeout picks one.
	 */
	private String cpcFilter;

	/**
	 * Constructor.
	 */
	public LearningPhaseStatus() {
		super();
		this.cpcFilter = "";
		this.ecuVersion = "";
		this.graphicalPositionCount = -1;
		this.tireCountOk = false;
		this.receivedEcuIdInfo = false;
		this.receivedEcuSupplierSwVersion = false;
		this.receivedMti = false;
		this.receivedTcsiOnce= false;
		this.receivedTcsiTwice = false;
		this.tireCount = -1;
		this.trailerTireCount = -1;
		this.truckTireCount = -1;
	}

	/**
	 * Returns the tireCount.
	 *
	 * @return the tireCount
	 */
	public int getTireCount() {
		return this.tireCount;
	}

	/**
	 * Returns the trailerTireCount.
	 *
	 * @return the trailerTireCount
	 */
	public int getTrailerTireCount() {
		return this.trailerTireCount;
	}

	/**
	 * Returns the truckTireCount.
	 *
	 * @return the truckTireCount
	 */
	public int getTruckTireCount() {
		return this.truckTireCount;
	}

	/**
	 * Returns the receivedEcuIdInfo.
	 *
	 * @return the receivedEcuIdInfo
	 */
	public boolean isEcuIdReceived() {
		return this.receivedEcuIdInfo;
	}

	/**
	 * Returns the receivedEcuSupplierSwVersion.
	 *
	 * @return the receivedEcuSupplierSwVersion
	 */
	public boolean isEcuSwVersionReceived() {
		return this.receivedEcuSupplierSwVersion;
	}

	/**
	 * Returns the receivedMti.
	 *
	 * @return the receivedMti
	 */
	public boolean isMtiReceived() {
		return this.receivedMti;
	}

	/**
	 * Returns the receivedTcsiTwice.
	 *
	 * @return the receivedTcsiTwice
	 */
	public boolean isTcsiTwiceReceived() {
		return this.receivedTcsiTwice;
	}

	/**
	 * Returns the isTireCountOk.
	 *
	 * @return the isTireCountOk
	 */
	public boolean isTireCountOk() {
		return this.tireCountOk;
	}

	public void setCpcFilter(String cpcFilter) {
		this.cpcFilter = cpcFilter;
	}

	public void setEcuVersion(String ecuVersion) {
		this.ecuVersion = ecuVersion;
	}

	public void setGraphicalPositionCount(int graphicalPositionCount) {
		this.graphicalPositionCount = graphicalPositionCount;
	}

	public void setEcuIdReceived(boolean receivedEcuIdInfo) {
		this.receivedEcuIdInfo = receivedEcuIdInfo;
	}

	public void setEcuSwVersionReceived(boolean receivedEcuSupplierSwVersion) {
		this.receivedEcuSupplierSwVersion = receivedEcuSupplierSwVersion;
	}

	public void setMtiReceived(boolean receivedMti) {
		this.receivedMti = receivedMti;
	}

	public void setTcsiOnceReceived(boolean receivedTcsiOnce) {
		this.receivedTcsiOnce = receivedTcsiOnce;
	}

	public void setTcsiTwiceReceived(boolean receivedTcsiTwice) {
		this.receivedTcsiTwice = receivedTcsiTwice;
	}

	public void setTireCount(int tireCount) {
		this.tireCount = tireCount;
	}

	public void setTireCountOk(boolean isTireCountOk) {
		this.tireCountOk = isTireCountOk;
	}

	public void setTrailerTireCount(int trailerTireCount) {
		this.trailerTireCount = trailerTireCount;
	}

	public void setTruckTireCount(int truckTireCount) {
		this.truckTireCount = truckTireCount;
	}

	/**
	 * Lists all twelve fields on one line for debug logging, including the ones that have no
	 * getter.
	 */
	@Override
	public String toString() {
		return "LearningPhaseStatus{" +
				" cpcFilter='" + cpcFilter + '\'' +
				", ecuVersion='" + ecuVersion + '\'' +
				", graphicalPositionCount=" + graphicalPositionCount +
				", isTireCountOK=" + tireCountOk +
				", receivedEcuIdInfo=" + receivedEcuIdInfo +
				", receivedEcuSupplierSwVersion=" + receivedEcuSupplierSwVersion +
				", receivedMti=" + receivedMti +
				", receivedTcsiOnce=" + receivedTcsiOnce +
				", receivedTcsiTwice=" + receivedTcsiTwice +
				", tireCount=" + tireCount +
				", trailerTireCount=" + trailerTireCount +
				", truckTireCount=" + truckTireCount +
				" }";
	}
}
