/*
 * Pulls common fields out of the XML carried by a ViaAsrResult. A subclass implements
 * filterRecognizeResult, creates a FilterResult and hands it to filterCommonResult, as
 * BaseRecognizeFilter does. filterCommonResult parses the XML once, walks from the root to its
 * result and time_stamp children through the helper methods, and copies the first value of each
 * list into the setters. The helpers tolerate null: a null root or list gives null or an empty
 * list rather than an exception. The list helpers return every match in document order, so the
 * caller chooses which one to keep.
 */
package com.iflytek.yd.speech;

import com.iflytek.yd.log.Logging;
import com.iflytek.yd.util.xml.XmlAttribute;
import com.iflytek.yd.util.xml.XmlDoc;
import com.iflytek.yd.util.xml.XmlElement;
import com.iflytek.yd.util.xml.XmlParser;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * 解析智能结果基类
 */
public abstract class RecognizeFilter {

	/**
	 * Log tag shared with subclasses; BaseRecognizeFilter logs through it as well.
	 */
	protected static final String TAG = "RecognizeFilter";

	public RecognizeFilter() {
	}

	/**
	 * Subclasses pick the concrete result type; BaseRecognizeFilter returns a new
	 * BaseFilterResult, or null when given null.
	 */
	public abstract FilterResult filterRecognizeResult(ViaAsrResult asrResult);

	/**
	 * Parses the XML string held in mXmlDoc; a null input gives null without parsing.
	 */
	protected XmlDoc filterXmlDoc(ViaAsrResult asrResult) {
		return null != asrResult ? XmlParser.parse(asrResult.mXmlDoc)
				: null;
	}

	protected XmlElement getRootElement(XmlDoc xmlDoc) {
		return null != xmlDoc ? xmlDoc.getRoot() : null;
	}

	protected List getRequestTimeStampElements(XmlElement rootElement) {
		return null != rootElement ? rootElement
				.getSubElement(FilterName.time_stamp) : null;
	}

	/**
	 * Returns the root's result sub-elements, or null for a null root; filterCommonResult passes
	 * this list to the action-based filters.
	 */
	protected List getResultElements(XmlElement rootElement) {
		return null != rootElement ? rootElement.getSubElement(FilterName.result)
				: null;
	}

	/**
	 * Looks only at the first result element: with results [r1, r2], the action elements of r1 are
	 * returned and r2 is ignored. Null or empty input gives null, not an empty list.
	 */
	protected List getActionElements(List resultElements) {
		List list = null;
		if (null != resultElements && resultElements.size() > 0) {
			Iterator itor = resultElements.iterator();
			if (itor.hasNext()) {
				XmlElement resultElement = (XmlElement) itor.next();
				list = resultElement.getSubElement(FilterName.action);
			}
		}
		return list;
	}

	/**
	 * Same first-result-only rule as getActionElements, applied to data source elements.
	 */
	protected List getDataSourceElements(List resultElements) {
		List list = null;
		if (null != resultElements && resultElements.size() > 0) {
			Iterator itor = resultElements.iterator();
			if (itor.hasNext()) {
				XmlElement resultElement = (XmlElement) itor.next();
				list = resultElement.getSubElement(FilterName.dataSource);
			}
		}
		return list;
	}

	/**
	 * Same first-result-only rule as getActionElements, applied to object elements.
	 */
	protected List getObjElements(List resultElements) {
		List list = null;
		if (null != resultElements && resultElements.size() > 0) {
			Iterator itor = resultElements.iterator();
			if (itor.hasNext()) {
				XmlElement resultElement = (XmlElement) itor.next();
				list = resultElement.getSubElement(FilterName.object);
			}
		}
		return list;
	}

	/**
	 * Collects the named attribute's value from each element and skips elements that lack it, so
	 * the result can be shorter than the input. Example: three time_stamp elements where only two
	 * carry a date give a two-item list. Null or empty input gives an empty list, never null.
	 */
	protected List filterAttributeElements(String attribute, List list) {
		List valueList = new ArrayList();

		if (null != list && list.size() > 0) {
			Iterator itor = list.iterator();
			while (itor.hasNext()) {
				XmlElement element = (XmlElement) itor.next();
				XmlAttribute attr = element.getAttribute(attribute);
				if (null != attr) {
					valueList.add(attr.getValue());
				}
			}
		}

		return valueList;
	}

	/**
	 * Returns the value of the first matching sub-element, or null when the root, tag or match is
	 * missing; later matches are ignored.
	 */
	protected String getSubElementValue(XmlElement rootElement, String tag) {
		String val = null;

		if ((null != rootElement) && (null != tag)) {
			List list = rootElement.getSubElement(tag);
			if (null != list && list.size() > 0) {
				val = ((XmlElement) list.get(0)).getValue();
			}

		}

		return val;
	}

	/**
	 * 获取数据源
	 * 
	 * @param resultElement
	 * @return
	 */
	protected final DataSource filterDataSource(XmlElement resultElement) {
		// Only the first data source element is read, and within it only the first id and the
		// first name. The DataSource is created as soon as one data source element exists, so its
		// id or name can still be null.
		DataSource dSource = null;
		if (null != resultElement) {
			List resultElementList = resultElement
					.getSubElement(FilterName.dataSource);
			if (null != resultElementList && resultElementList.size() > 0) {
				dSource = new DataSource();

				List idList = ((XmlElement) resultElementList.get(0))
						.getSubElement(FilterName.id);
				if (null != idList && idList.size() > 0) {
					dSource.id = ((XmlElement) idList.get(0)).getValue();
				}

				List nameList = ((XmlElement) resultElementList.get(0))
						.getSubElement(FilterName.name);
				if (null != nameList && nameList.size() > 0) {
					dSource.name = ((XmlElement) nameList.get(0)).getValue();
				}
			}
		}

		return dSource;
	}

	// 过滤出【相关意图信息】
	protected String filterDialogInfo(List resultElements) {
		// Scans result elements in order and stops at the first one that has a dialog_info child,
		// returning that child's value. Later results are not consulted, and null comes back when
		// none has one.
		String dialoginfo = null;

		if (null != resultElements && resultElements.size() > 0) {
			Iterator itor2 = resultElements.iterator();
			while (itor2.hasNext()) {
				XmlElement elementResult = (XmlElement) itor2.next();
				List dialogInfoElements = elementResult
						.getSubElement(FilterName.dialog_info);
				if (null != dialogInfoElements && dialogInfoElements.size() > 0) {
					dialoginfo = ((XmlElement) dialogInfoElements.get(0))
							.getValue();
					break;
				}
			}
		}

		return dialoginfo;
	}

	// 过滤出【错误码】
	public List filterErrorCodeResult(XmlElement rootElement) {
		// Collects the value of every errorcode sub-element of the root, keeping only elements
		// whose name equals the tag. It always returns a list, which is empty when the root is
		// null or nothing matches.
		List list = new ArrayList();

		if (null != rootElement) {
			List errcodeList = rootElement.getSubElement(FilterName.errorcode);

			if (null != errcodeList && errcodeList.size() > 0) {
				Iterator itor = errcodeList.iterator();
				while (itor.hasNext()) {
					XmlElement element = (XmlElement) itor.next();
					if (element.getName().equals(FilterName.errorcode)) {
						list.add(element.getValue());
					}
				}
			}
		}

		return list;
	}

	/**
	 * 过滤【描述】
	 * 
	 * @param rootElement
	 * @return
	 */
	protected List filterDescText(XmlElement rootElement) {
		// Same pattern as filterErrorCodeResult, for desc elements; an empty sub-element list
		// simply runs no iterations.
		List<String> list = new ArrayList<String>();

		if (null != rootElement) {
			List elementList = rootElement.getSubElement(FilterName.desc);

			if (null != elementList) {
				Iterator itor = elementList.iterator();
				while (itor.hasNext()) {
					XmlElement element = (XmlElement) itor.next();
					if (element.getName().equals(FilterName.desc)) {
						list.add(element.getValue());
					}
				}
			}
		}

		return list;
	}

	// 过滤出【领域】
	protected List filterFocusResult(List resultElements) {
		// Gathers focus values from every result element, not just the first, so two results with
		// one focus each give a two-item list. Values are added as they are, null included.
		List list = new ArrayList();

		if (null != resultElements && resultElements.size() > 0) {
			Iterator itor = resultElements.iterator();
			while (itor.hasNext()) {
				XmlElement elementResult = (XmlElement) itor.next();
				List focusElementList = elementResult
						.getSubElement(FilterName.focus);
				if (null != focusElementList && focusElementList.size() > 0) {
					Iterator itor2 = focusElementList.iterator();
					while (itor2.hasNext()) {
						XmlElement focusElement = (XmlElement) itor2.next();
						list.add(focusElement.getValue());
					}
				}
			}
		}

		return list;
	}

	// 过滤出【rawtext】
	protected List filterRawTextResult(XmlElement rootElement) {
		// Same name-checked collection as filterErrorCodeResult, for rawtext elements; null values
		// are added as they are.
		List list = new ArrayList();

		if (null != rootElement) {
			List rawtextList = rootElement.getSubElement(FilterName.rawtext);

			if (null != rawtextList && rawtextList.size() > 0) {
				Iterator itor = rawtextList.iterator();
				while (itor.hasNext()) {
					XmlElement element = (XmlElement) itor.next();
					if (element.getName().equals(FilterName.rawtext)) {
						list.add(element.getValue());
					}
				}
			}
		}

		return list;
	}

	// 过滤出【status】
	protected List filterStatusResult(XmlElement rootElement) {
		// Same name-checked collection as filterErrorCodeResult, for status elements.
		List list = new ArrayList();

		if (null != rootElement) {
			List statusList = rootElement.getSubElement(FilterName.status);

			if (null != statusList && statusList.size() > 0) {
				Iterator itor = statusList.iterator();
				while (itor.hasNext()) {
					XmlElement element = (XmlElement) itor.next();
					if (element.getName().equals(FilterName.status)) {
						list.add(element.getValue());
					}
				}
			}
		}

		return list;
	}

	// 过滤出【通道】
	protected List filterChannelResult(List resultElements) {
		// Walks three levels (result, then action, then channel) and adds each channel value, null
		// included. The order follows the results, then the actions within each result.
		List list = new ArrayList();

		if (null != resultElements && resultElements.size() > 0) {
			Iterator i = resultElements.iterator();
			while (i.hasNext()) {
				XmlElement resultElement = (XmlElement) i.next();
				List actionElementList = resultElement
						.getSubElement(FilterName.action);
				if (null != actionElementList && actionElementList.size() > 0) {
					Iterator i2 = actionElementList.iterator();
					while (i2.hasNext()) {
						XmlElement actionElement = (XmlElement) i2.next();
						List channelElementList = actionElement
								.getSubElement(FilterName.channel);
						if (null != channelElementList
								&& channelElementList.size() > 0) {
							Iterator i3 = channelElementList.iterator();
							while (i3.hasNext()) {
								XmlElement channelElement = (XmlElement) i3
										.next();
								list.add(channelElement.getValue());
							}
						}
					}
				}
			}
		}

		return list;
	}

	// 过滤出【操作】
	protected List filterOperationResult(List resultElements) {
		// Walks result, then action elements and appends the non-null operation values through
		// filterSubElements. Example: a result with two actions, each holding one operation,
		// contributes two entries.
		List list = new ArrayList();

		if (null != resultElements && resultElements.size() > 0) {
			Iterator i = resultElements.iterator();
			while (i.hasNext()) {
				XmlElement result_element = (XmlElement) i.next();
				List actionElementList = result_element
						.getSubElement(FilterName.action);
				if (null != actionElementList && actionElementList.size() > 0) {
					Iterator i2 = actionElementList.iterator();
					while (i2.hasNext()) {
						XmlElement actionElement = (XmlElement) i2.next();
						list.addAll(filterSubElements(actionElement
								.getSubElement(FilterName.operation)));
					}
				}
			}
		}

		return list;
	}

	// 过滤出【nlp_version】
	protected List filterNlpVersionResult(XmlElement rootElement) {
		// Unlike the other root-level helpers, this adds every nlp_version value without checking
		// the element name.
		List list = new ArrayList();

		if (null != rootElement) {
			List nlpVersionList = rootElement
					.getSubElement(FilterName.nlp_version);
			if (null != nlpVersionList && nlpVersionList.size() > 0) {
				Iterator itor = nlpVersionList.iterator();
				while (itor.hasNext()) {
					XmlElement nlpVersionElement = (XmlElement) itor.next();
					list.add(nlpVersionElement.getValue());
				}
			}
		}

		return list;
	}

	// 过滤出【技能的提示】
	protected List filterTipResult(List resultElements) {
		// Same result-to-action walk as filterOperationResult, collecting tip values and skipping
		// nulls.
		List list = new ArrayList();

		if (null != resultElements && resultElements.size() > 0) {
			Iterator i = resultElements.iterator();
			while (i.hasNext()) {
				XmlElement result_element = (XmlElement) i.next();
				List actionElementList = result_element
						.getSubElement(FilterName.action);
				if (null != actionElementList && actionElementList.size() > 0) {
					Iterator i2 = actionElementList.iterator();
					while (i2.hasNext()) {
						XmlElement actionElement = (XmlElement) i2.next();
						list.addAll(filterSubElements(actionElement
								.getSubElement(FilterName.tip)));
					}
				}

			}
		}

		return list;
	}

	// 过滤出【技能返回信息】
	protected List filterSpeechResult(List resultElements) {

		// Same result-to-action walk as filterOperationResult, collecting speech reply values and
		// skipping nulls.
		List list = new ArrayList();

		if (null != resultElements && resultElements.size() > 0) {
			Iterator i = resultElements.iterator();
			while (i.hasNext()) {
				XmlElement result_element = (XmlElement) i.next();
				List actionElementList = result_element
						.getSubElement(FilterName.action);
				if (null != actionElementList && actionElementList.size() > 0) {
					Iterator i2 = actionElementList.iterator();
					while (i2.hasNext()) {
						XmlElement actionElement = (XmlElement) i2.next();
						list.addAll(filterSubElements(actionElement
								.getSubElement(FilterName.speech)));
					}
				}

			}
		}

		return list;
	}

	/**
	 * Returns the non-null values of the given elements in order; null or empty input gives an
	 * empty list. This null check is why the operation, tip and speech lists never hold null,
	 * unlike the channel and focus lists.
	 */
	protected List filterSubElements(List listElement) {
		List list = new ArrayList();

		if (null != listElement && listElement.size() > 0) {
			Iterator i = listElement.iterator();
			while (i.hasNext()) {
				XmlElement element = (XmlElement) i.next();
				if (null != element.getValue()) {
					list.add(element.getValue());
				}
			}
		}

		return list;
	}

	protected void filterCommonResult(FilterResult filterResult,
			ViaAsrResult asrResult) {
		// Both arguments are required; if either is null the call only logs and leaves
		// filterResult untouched.
		if (null == asrResult || null == filterResult) {
			Logging.d(TAG, "recognize result or filterResult is null");

			return;

		} else {
			List requestTimeStampElementList = new ArrayList();
			List resultElementList = new ArrayList();

			List rawtext_list = new ArrayList();
			List errorcode_list = new ArrayList();
			List status_list = new ArrayList();
			List tip_list = new ArrayList();
			List txt_list = new ArrayList();
			List description_list = new ArrayList();
			List nlp_version_list = new ArrayList();

			try {
				// If parsing yields null, the getRoot call throws and the catch below absorbs it,
				// leaving filterResult unchanged.
				XmlDoc xmlDoc = filterXmlDoc(asrResult);
				XmlElement rootElement = xmlDoc.getRoot();

				// result元素
				resultElementList = getResultElements(rootElement);

				// time_stamp元素，日期和时间取自其属性
				requestTimeStampElementList = rootElement
						.getSubElement(FilterName.time_stamp);
				// Date and time come from attributes of the time_stamp elements; only the first
				// value of each is used below.
				List date_list = filterAttributeElements(FilterName.date,
						requestTimeStampElementList);
				List time_list = filterAttributeElements(FilterName.time,
						requestTimeStampElementList);
				status_list = filterStatusResult(rootElement);
				
				rawtext_list = filterRawTextResult(rootElement);
				errorcode_list = filterErrorCodeResult(rootElement);
				List operation_list = filterOperationResult(resultElementList);
				txt_list = filterSpeechResult(resultElementList);
				tip_list = filterTipResult(resultElementList);
				description_list = filterDescText(rootElement);
				nlp_version_list = filterNlpVersionResult(rootElement);

				// This is set unconditionally, so a missing dialog_info writes null over any
				// earlier value.
				filterResult.setDialogInfo(filterDialogInfo(resultElementList));
				
				// Focus comes from the ASR result itself, not from the XML, and is written only
				// when present.
				if(null != asrResult.mFocus){
					filterResult.setFocus(asrResult.mFocus);
				}			

				// Each remaining field takes the first list entry and is left as it was when its
				// list is empty. Example: rawtext values ["a", "b"] give a raw text of "a".
				if (null != rawtext_list && rawtext_list.size() > 0) {
					filterResult.setRawText((String) rawtext_list.get(0));
				}

				if (null != errorcode_list && errorcode_list.size() > 0) {
					filterResult.setErrorCode((String) errorcode_list.get(0));
				}

				if (null != status_list && status_list.size() > 0) {
					filterResult.setStatus((String) status_list.get(0));
				}

				if (null != tip_list && tip_list.size() > 0) {
					filterResult.setTip((String) tip_list.get(0));
				}

				if (null != operation_list && operation_list.size() > 0) {
					filterResult.setOperation((String) operation_list.get(0));
				}

				if (null != description_list && description_list.size() > 0) {
					filterResult.setDescription((String) description_list
							.get(0));
				}

				if (null != date_list && date_list.size() > 0) {
					filterResult.setDate((String) date_list.get(0));
				}

				if (null != time_list && time_list.size() > 0) {
					filterResult.setTime((String) time_list.get(0));
				}

				if (null != nlp_version_list && nlp_version_list.size() > 0) {
					filterResult
							.setNlpVersion((String) nlp_version_list.get(0));
				}

				if (null != txt_list && txt_list.size() > 0) {
					filterResult.setSpeechText((String) txt_list.get(0));
				}

			} catch (Exception e) {
				// Any failure during extraction is printed and absorbed. Setters that already ran
				// stay applied, so a partly filled result can reach the caller.
				e.printStackTrace();
			}

			return;
		}
	}

}
